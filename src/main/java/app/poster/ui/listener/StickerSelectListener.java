package app.poster.ui.listener;

/**
 * Told by a sticker page which sticker was tapped.
 */
public interface StickerSelectListener {
    /**
     * @param position the sticker's 0-based place on its page
     * @param flag     the page: 0 to 20 for the categories a to u
     */
    void onStickerSelected(int position, int flag);
}
