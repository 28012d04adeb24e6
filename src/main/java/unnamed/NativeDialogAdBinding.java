/*
 * Caches the dialog ad layout's timer text, progress bar, background, close button, container,
 * video view, image and thumbnail as final fields. Each is found once by id under the root at
 * construction, after HandWrittenBinding has taken both constructor arguments.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.nornevo.myphotophone.R;

/** Binding of sdk_native_dialog_ad_view. */
public abstract class NativeDialogAdBinding extends HandWrittenBinding {
    public final TextView timerText;
    public final ProgressBar progressBar;
    public final View background;
    public final View closeButton;
    public final View container;
    public final VideoView videoView;
    public final ImageView imageView;
    public final ImageView thumbnail;

    protected NativeDialogAdBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById returns null when the id is absent from the inflated layout, and the fields
        // are final, so such a field stays null for the binding's whole life.
        timerText = root.findViewById(R.id.timerText);
        progressBar = root.findViewById(R.id.progressBar);
        background = root.findViewById(R.id.background);
        closeButton = root.findViewById(R.id.closeButton);
        container = root.findViewById(R.id.container);
        videoView = root.findViewById(R.id.videoView);
        imageView = root.findViewById(R.id.imageView);
        thumbnail = root.findViewById(R.id.thumbnail);
    }
}
