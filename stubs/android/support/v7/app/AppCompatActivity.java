// Stand-in for the old Android support library's AppCompatActivity (not served here): the framework's own Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
