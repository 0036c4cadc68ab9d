/*
 * Callback pair for a category load: start notice, then outcome with categories.
 */
package app.listener;

import app.model.Category;

import java.util.ArrayList;

public interface CategoryListener
{
    void onStart();

    void onCategoriesLoaded(String result, ArrayList<Category> categories);
}
