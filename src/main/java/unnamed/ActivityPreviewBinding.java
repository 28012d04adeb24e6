/*
 * Finds the preview screen's image and video views and its five buttons by id once, in the
 * constructor, and keeps them in final public fields. Lookups go through root.findViewById, so an
 * id absent from the layout leaves its field null and does not fail at construction.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.databinding.DataBindingComponent;
import com.nornevo.myphotophone.R;

/** Binding of activity_preview_new. */
public class ActivityPreviewBinding extends HandWrittenBinding {
    public final ImageView previewImage;
    public final VideoView previewVideo;
    public final View setCallerButton;
    public final ImageView flashButton;
    public final ImageView vibrateButton;
    public final View answerButton;
    public final View declineButton;

    public ActivityPreviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        previewImage = root.findViewById(R.id.previewImage);
        previewVideo = root.findViewById(R.id.previewVideo);
        setCallerButton = root.findViewById(R.id.setCallerButton);
        flashButton = root.findViewById(R.id.flashButton);
        vibrateButton = root.findViewById(R.id.vibrateButton);
        answerButton = root.findViewById(R.id.answerButton);
        declineButton = root.findViewById(R.id.declineButton);
    }
}
