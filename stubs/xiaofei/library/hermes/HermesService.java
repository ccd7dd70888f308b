/* Stand-in for the Hermes IPC SDK's service (not the vendor's code). This app runs in one process,
 * so the service has nothing to serve: it binds to nothing. */
package xiaofei.library.hermes;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HermesService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class HermesService1 extends HermesService {
    }
}
