/*
 * Stand-in for the MaterialTabs library, which no registry here serves: only what this app calls.
 */
package it.neokree.materialtabs;

/**
 * Told when a tab is tapped.
 */
public interface MaterialTabListener {
    /**
     * A tab that was not selected was tapped.
     */
    void onTabSelected(MaterialTab tab);

    /**
     * The selected tab was tapped again.
     */
    void onTabReselected(MaterialTab tab);

    /**
     * The tab lost the selection to another one.
     */
    void onTabUnselected(MaterialTab tab);
}
