// Stand-in for angtrim's five-stars rating dialog (not served here), written from the app's calls.
package angtrim.com.fivestarslibrary;

public interface NeverRateAppListener {

    void OnNeverRateApp();
}
