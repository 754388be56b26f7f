// Stand-in for GeckoLib's GeoBone: a named bone of a loaded geometry, with its parent and hidden flag.
package software.bernie.geckolib.cache.object;

public class GeoBone {
    private final GeoBone parent;
    private final String name;
    private boolean hidden;

    public GeoBone(GeoBone parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public GeoBone getParent() {
        return parent;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

}
