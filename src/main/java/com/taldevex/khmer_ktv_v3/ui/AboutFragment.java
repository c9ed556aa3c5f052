/*
 * Shows an about screen whose text and two buttons are filled from HTML-formatted string resources
 * once the view exists. onCreateView only inflates the layout; onViewCreated then binds the views
 * and sets their text. Both buttons route to the fragment's own onClick, which either shares a
 * link made of the store URL prefix plus this app's package name, or calls
 * SocialNetwork.openRating.
 */
package com.taldevex.khmer_ktv_v3.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taldevex.khmer_ktv_v3.R;
import com.taldevex.khmer_ktv_v3.constants.APIConstant;
import com.taldevex.khmer_ktv_v3.tools.SocialNetwork;

public class AboutFragment extends Fragment implements View.OnClickListener{
    private TextView tvContent;
    private Button btnShare, btnRating;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initialView must run first, because setContentView dereferences the fields it assigns.
        initialView(view);
        setContentView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance survives configuration changes, but its views are still recreated,
        // so onViewCreated binds them again each time.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initialView(View view){
        tvContent    = view.findViewById(R.id.tvContent);
        btnShare     = view.findViewById(R.id.btnShare);
        btnRating    = view.findViewById(R.id.btnRating);

        btnShare.setOnClickListener(this);
        btnRating.setOnClickListener(this);
    }
    private void setContentView(){
        // Html.fromHtml turns the markup in each resource string into styled text before it is
        // displayed.
        tvContent.setText(Html.fromHtml(getString(R.string.about_content)));
        btnShare.setText(Html.fromHtml(getString(R.string.title_share)));
        btnRating.setText(Html.fromHtml(getString(R.string.orRatingFiveStars)));
    }
    @Override
    public void onClick(View view) {
        // The view id tells the two buttons apart, since the fragment is the single listener for
        // both.
        switch (view.getId()){
            case R.id.btnShare:
                // The shared link is the store URL prefix concatenated with the package name, and
                // the activity also serves as the context for sharing.
                SocialNetwork.share_app(APIConstant.APP_URL_PLAY_STORE + getActivity().getPackageName(), getActivity());
                break;
            case R.id.btnRating:
                SocialNetwork.openRating(getActivity());
                break;
        }
    }
}
