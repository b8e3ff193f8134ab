// Stand-in: Glide's RequestManagerRetriever names this type, so the JVM loads it when Glide runs;
// nothing in the app uses it.
package android.support.v4.app;

public class FragmentManager {
}
