// Stand-in for a launcher icon badge library (not served here): a launcher badge call that does
// nothing.
package com.icon.notification.count;

import android.content.Context;

public class ShortcutBadger {
    public static ShortcutBadger with(Context context) {
        return new ShortcutBadger();
    }

    public void remove() {
    }
}
