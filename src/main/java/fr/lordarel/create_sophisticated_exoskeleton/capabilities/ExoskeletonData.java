/*
 * Mutable holder for one flag, whether a chestplate is present, which is false until
 * setChestplate(true) is called.
 */
package fr.lordarel.create_sophisticated_exoskeleton.capabilities;

public class ExoskeletonData {
    private boolean hasChestplate = false;

    public boolean hasChestplate() {
        return hasChestplate;
    }

    public void setChestplate(boolean value) {
        this.hasChestplate = value;
    }
}
