/* Stand-in for the Hermes IPC SDK (not the vendor's code). This app runs in one process, so there
 * is no other process to connect to and connect does nothing. */
package xiaofei.library.hermes;

import android.content.Context;

public class Hermes {

    public static void connect(Context context, Class<? extends HermesService> service) {
    }
}
