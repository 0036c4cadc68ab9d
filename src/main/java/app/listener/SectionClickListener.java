/*
 * Reports a tap by position together with the name of its list section.
 */
package app.listener;

public interface SectionClickListener
{
    void onSectionItemClick(int position, String section);
}
