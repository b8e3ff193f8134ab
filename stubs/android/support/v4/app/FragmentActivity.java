// Stand-in: javac needs this type to pick among Glide.with's overloads; nothing in the app uses it.
package android.support.v4.app;

public class FragmentActivity {
}
