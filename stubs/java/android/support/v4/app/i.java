// Stand-in for the support library's Fragment under its shrunk name i.
package android.support.v4.app;

public class i extends Fragment {
}
