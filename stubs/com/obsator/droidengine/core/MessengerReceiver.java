// Stand-in for the DroidEngine engine (not part of this project): receiver of Messenger messages.
package com.obsator.droidengine.core;

import android.os.Bundle;

public interface MessengerReceiver {
    void receive(String name, Bundle b);
}
