// Stand-in for BadgeView (q.rorbin.badgeview), which Maven does not serve.
// Not the real library: only the type this app names (TabItemBuilder keeps a listener of this type).
package q.rorbin.badgeview;

public interface Badge {
    /**
     * Declares nothing here, unlike BadgeView, where it has a drag-state callback.
     */
    interface OnDragStateChangedListener {
    }
}
