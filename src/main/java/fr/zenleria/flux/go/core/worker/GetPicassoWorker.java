package fr.zenleria.flux.go.core.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.squareup.picasso.Picasso;

import java.io.IOException;

import timber.log.Timber;

/**
 * This worker simply downloads the image.
 */
public final class GetPicassoWorker extends Worker {
    public GetPicassoWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Get input data
        String url = getInputData().getString("KEY_PICASSO_URL");
        // A missing URL is not an error: the work still reports success.
        if (url != null) {
            try {
                // Load the url into Picasso
                Timber.d("Getting image with url %s", url);
                // The synchronous get() blocks until the image is fetched, which doWork allows
                // because WorkManager runs it off the main thread; the bitmap is discarded.
                Picasso.get().load(url).get();
            } catch (IOException e) {
                // We should not crash for an IO error
                Timber.e("IOException on loading images for article", e);
                // Failure rather than retry, so this request is not run again.
                return Result.failure();
            }
        }

        return Result.success();
    }
}
