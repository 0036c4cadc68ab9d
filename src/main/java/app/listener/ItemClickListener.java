/*
 * Reports a tap on a list item by its adapter position.
 */
package app.listener;

public interface ItemClickListener
{
    void onItemClick(int position);
}
