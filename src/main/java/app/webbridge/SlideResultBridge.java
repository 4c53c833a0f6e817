package app.webbridge;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class SlideResultBridge {

    public Activity activity;

    public SlideResultBridge(Activity activity) {
        this.activity = activity;
    }

    // Hands the slide data from the page back to the activity as its result and closes it.
    @JavascriptInterface
    public void getSlideData(String data) {
        Intent intent = new Intent();
        intent.putExtra("callData",data);
        // The launching activity must check result code 1 and read the key callData to get the
        // page's data.
        activity.setResult(1,intent);
        activity.finish();
    }
}
