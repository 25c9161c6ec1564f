/*
 * Shows one image full-screen in a zoomable PhotoView. The constructor stores the image source in
 * the fragment arguments; onCreateView restores it, hands it to Glide, and swaps the progress bar
 * for the photo once the drawable arrives. A tap on the photo finishes the hosting activity, so
 * each page also acts as a close control.
 */
package lx.curriculumschedule.fun.PhotoBrowser;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.Serializable;

import lx.curriculumschedule.R;
import lx.curriculumschedule.base.BaseFragment;

/**
 * The lint check is suppressed because of the constructor that takes an argument. The framework
 * recreates the fragment through the empty constructor, and the source then comes back from the
 * arguments.
 */
@SuppressLint("ValidFragment")
public class Fragment_Image extends BaseFragment {
    private PhotoView mPhotoview;
    private ProgressBar mPb;
    private View view;
    private String imageUrl;
    private Bitmap bitmap;
    Integer image;

    Object object;

    /**
     * For the framework, which recreates the fragment with its arguments.
     */
    public Fragment_Image() {
    }

    /**
     * The source can be a URL string, a Bitmap, a byte array or an Integer, as
     * PhotoBrowserActivity passes them. It goes to Glide unchanged, and is kept in the arguments too.
     */
    public Fragment_Image(Object obj) {
        object = obj;
        Bundle bundle = new Bundle();
        if (obj instanceof Parcelable) {
            bundle.putParcelable("object", (Parcelable) obj);
        } else {
            bundle.putSerializable("object", (Serializable) obj);
        }
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_image, container, false);
        activity = getActivity();
        // Arguments take priority over the field. After recreation through the empty constructor
        // the field is null, but the bundle still carries the source. The field is only the
        // fallback when no arguments exist.
        object = getArguments() == null ? object : getArguments().get("object");
        initView(view);

        // With no source, nothing is loaded and the view swap below never happens.
        if (object != null) {
            Glide.with(activity).load(object).into(new DrawableImageViewTarget(mPhotoview) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    super.onResourceReady(resource, transition);
                }

                @Override
                protected void setResource(@Nullable Drawable resource) {
                    mPhotoview.setImageDrawable(resource);
                    mPb.setVisibility(View.GONE);
                    mPhotoview.setVisibility(View.VISIBLE);
                    super.setResource(resource);
                }
            });
        }
        mPhotoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        return view;
    }


    private void initView(View view) {
        mPhotoview = view.findViewById(R.id.photoview);
        mPb = view.findViewById(R.id.pb);
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }
}
