/*
 * Marks the booster as off in preferences when the device shuts down, so that a later start reads
 * the off state.
 */
package evbetra.app.modulebooster35;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShutdownReceiver extends BroadcastReceiver {
    MyShared myShared;
    @Override
    public void onReceive(Context context, Intent intent) {
        myShared = new MyShared(context);
        myShared.setIsOn(false);
    }
}
