// Stand-in for the support library's AppCompatActivity: the framework Activity does its work here.
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike the support class, this is no FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}
