// Stand-in for androidx.activity's private ComponentActivity.ReportFullyDrawnExecutor.
package androidx.activity;

import android.view.View;

import java.util.concurrent.Executor;

public interface ReportFullyDrawnExecutor extends Executor {
    void viewCreated(View view);
}
