// Stand-in for the support library's AppCompatActivity under its second shrunk name d_2.
package android.support.v7.app;

public class d_2 extends AppCompatActivity {
}
