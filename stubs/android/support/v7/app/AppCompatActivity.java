// Stand-in for the support library's AppCompatActivity under its plain name (KeepLiveActivity
// imports it); the obfuscated c_2 holds the implementation.
package android.support.v7.app;

public class AppCompatActivity extends c_2 {
}
