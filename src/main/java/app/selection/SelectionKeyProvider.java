package app.selection;

public class SelectionKeyProvider {
    public final int nullPosition;

    public SelectionKeyProvider() {
        a.a.b.a.a_2.f(true);
        nullPosition = 0;
    }


    public final boolean isNullPosition(int position) {
        return position == nullPosition;
    }
    /**
     * Keys are positions boxed as Long, matching SelectableAdapter.b().
     */
    public Object getKey(int position) {
        return (long) position;
    }
}
