// Stand-in for ButterKnife's internal Utils, which the generated _ViewBinding classes call to find
// each required view.
package butterknife.internal;

import android.view.View;

public final class Utils {
    private Utils() {
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view '" + entryName(source, id) + "' with ID " + id
                    + " for " + who + " was not found.");
        }
        if (!cls.isInstance(view)) {
            throw new IllegalStateException("View '" + entryName(source, id) + "' with ID " + id + " for "
                    + who + " is a " + view.getClass().getName() + ", not a " + cls.getName() + ".");
        }
        return cls.cast(view);
    }

    private static String entryName(View view, int id) {
        return view.getResources().getResourceEntryName(id);
    }
}
