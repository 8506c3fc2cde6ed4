// Stand-in for the advance.ai liveness capture screen: the SDK is not served, and it needs a
// device camera and native code. It "captures" at once: a plain generated image, a new liveness
// id and a full score go into LivenessResult, and it finishes with RESULT_OK.
package ai.advance.liveness.sdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.util.UUID;

import liveness.sdk.LivenessResult;

public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap capture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        capture.eraseColor(Color.rgb(200, 170, 150));
        LivenessResult.setSuccess(capture, UUID.randomUUID().toString(), 100.0);
        setResult(RESULT_OK);
        finish();
    }
}
