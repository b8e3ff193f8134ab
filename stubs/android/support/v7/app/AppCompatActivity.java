// Stand-in for the support library's AppCompatActivity (com.android.support is not served whole).
package android.support.v7.app;

import android.app.Activity;

/**
 * Plain Activity: no Theme.AppCompat check, unlike the support class, which throws without one.
 */
public class AppCompatActivity extends Activity {
}
