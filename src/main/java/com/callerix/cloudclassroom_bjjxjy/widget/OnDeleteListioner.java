/*
 * Callback interface: onDelete and isCandelete each take an int id, while onBack takes no
 * arguments.
 */
package com.callerix.cloudclassroom_bjjxjy.widget;

public interface OnDeleteListioner {
    public void onDelete(int id);

    public void onBack();

    public boolean isCandelete(int id);
}
