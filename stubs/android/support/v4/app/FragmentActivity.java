// Stand-in: javac needs this type to pick among Glide.with's overloads, and the JVM's verifier
// needs it to be a Context; nothing in the app uses it.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
