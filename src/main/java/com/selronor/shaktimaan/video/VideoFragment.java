/*
 * Fetches a JSON list of videos from Utils.contentUrl with Volley, parses it with Gson into
 * VideoItem, and shows each entry as a titled thumbnail row in a RecyclerView. A failed fetch
 * reveals a message layout over the list, and pulling down resends the same request. Tapping a row
 * stores an Intent for VideoActivity in the shared intent field. showInterstitial then opens a
 * progress dialog and either shows an interstitial ad or launches the activity at once. The
 * interstitial is created in onResume, so that must run before any row is tapped, and a banner ad
 * is added to the layout once it loads.
 */
package com.selronor.shaktimaan.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.selronor.shaktimaan.FragmentDrawer;
import com.selronor.shaktimaan.MainActivity;
import com.selronor.shaktimaan.NavigationDrawerAdapter;
import com.selronor.shaktimaan.R;
import com.selronor.shaktimaan.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */

public class VideoFragment extends Fragment {

    /**
     * Set in onAttach and used later to build the ad views, the interstitial and the progress
     * dialog.
     */
    private Context context;
    /**
     * Built by a row click and read later by the interstitial callbacks, so it always holds the
     * most recently tapped row.
     */
    Intent intent;
    /**
     * Replaced on every onResume, and loaded on only some of them.
     */
    InterstitialAd interstitial;
    AdRequest adRequest;
    RecyclerView recyclerView;
    /**
     * Shown while waiting for the interstitial; if it is still showing, the failure callback knows
     * the video has not been launched yet.
     */
    private Dialog progressDialog;
    private RequestQueue requestQueue;
    /**
     * This same list object is handed to the adapter, so clearing and refilling it here changes
     * what the adapter shows.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();


    public VideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context)
    {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        showBanner(view);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayout linearLayout = view.findViewById(R.id.linearLayout);

        // A new queue is made for each created view; onDestroyView stops it.
        requestQueue = Volley.newRequestQueue(getContext());

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                Utils.contentUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response)
                    {
                        String content = response.toString();
                        Gson gson = new Gson();

                        Log.d("ERROR>>>", content);
                        // Gson fills VideoItem.data from the top-level data array; a response
                        // without that array keeps the default empty list, so no rows appear.
                        VideoItem videoItem = gson.fromJson(content, VideoItem.class);


                        // Clearing first keeps a refresh from appending a second copy of the
                        // earlier results.
                        recyclerViewItems.clear();
                        recyclerViewItems.addAll(videoItem.data);

                        for (int i = 0; i < recyclerViewItems.size(); i++){
                            System.out.println("DATA>>> "+i+"     "+recyclerViewItems.get(i).toString()+"____");
                        }

                        // A fresh layout manager and adapter are attached on every successful
                        // response, including each one that follows a refresh.
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

                        recyclerView.setLayoutManager(layoutManager);

                        RecyclerViewAdapter adapter =
                                new RecyclerViewAdapter(getActivity(), recyclerViewItems);

                        recyclerView.setAdapter(adapter);
                        // Hides the error message that an earlier failed attempt may have shown.
                        linearLayout.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.d("ERROR>>>", String.valueOf(error.getMessage()));
                        // Only the message is shown; rows from an earlier success stay in the list
                        // underneath it.
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                });


        // The request runs asynchronously, and Volley delivers its callbacks later on the main
        // thread.
        requestQueue.add(request);

        // Sets the drawer's shared selection to entry 0 and redraws the drawer list so it reflects
        // the change.
        NavigationDrawerAdapter.selectedItem = 0;

        FragmentDrawer.adapter.notifyDataSetChanged();

        TextView txtNoItemFound = view.findViewById(R.id.txtNoItemFound);
        txtNoItemFound.setTypeface(Utils.font, Typeface.BOLD);
        txtNoItemFound.setText("Could Not Connect to the server at moment. Please try again later.\n\u25BC Pull Down to Refresh");

        // Starts hidden; onErrorResponse shows it and onResponse hides it again.
        linearLayout.setVisibility(View.GONE);
        // Keeps the message layout drawn above the list whenever it is made visible.
        linearLayout.bringToFront();

        final SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                // Pulling down sends the request again.
                requestQueue.add(request);
                // The spinner stops at once instead of waiting; the resent request's callbacks
                // update the list or the message later.
                swipeRefreshLayout.setRefreshing(false);
            }
        });



        // The root view must be focusable and hold focus to receive key events through its
        // OnKeyListener.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on key release runs onBackPressed once per press, and returning
                // false lets the host still handle the back key.
                if (event.getAction()==KeyEvent.ACTION_UP && keyCode==KeyEvent.KEYCODE_BACK){
                    onBackPressed();
                }
                return false;
            }
        });


        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Stops this view's queue and its worker threads.
        requestQueue.stop();
        super.onDestroyView();
    }

    private void onBackPressed()
    {
        // Sets the activity title to the favourite string and MainActivity's static selectedItem
        // to -1.
        MainActivity.setActionbarTitle(getString(R.string.nav_item_favourite));
        MainActivity.selectedItem = -1;
    }

    /**
     * Binds the shared item list to rows; every holder it creates is a MenuItemViewHolder, and
     * onBindViewHolder relies on that when casting.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        private static final int MENU_ITEM_VIEW_TYPE = 0;

        private static final int BANNER_AD_VIEW_TYPE = 1;
        private final Context context;
        private final List<Object> recyclerViewItems;


        public RecyclerViewAdapter(Context context, List<Object> recyclerViewItems) {
            this.context = context;
            this.recyclerViewItems = recyclerViewItems;
        }

        @Override
        public int getItemCount() {
            return recyclerViewItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every ninth position after the first gets the banner type. For example, positions 9
            // and 18 give 1, while 0 and 8 give 0.
            return (position % 9 == 0 && position != 0) ? BANNER_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            switch (viewType)
            {
                // The banner case falls through, so both view types inflate the same video row
                // layout.
                case BANNER_AD_VIEW_TYPE:

                default:
                case MENU_ITEM_VIEW_TYPE:

                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video, parent, false);
                    return new MenuItemViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            final int viewType = getItemViewType(position);

            System.out.println("POSITIONS>>>  "+position+"    >>>    "+viewType);


            System.out.println("POSITIONS>>>  "+recyclerViewItems.get(position).toString());

            Log.d("DATA>>>1", String.valueOf(position));

            // These casts hold because onCreateViewHolder only returns MenuItemViewHolder and the
            // list is only filled with VideoItem.Data from the response.
            MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;

            final VideoItem.Data menuItem = (VideoItem.Data) recyclerViewItems.get(position);

            menuItemHolder.view.bringToFront();

            menuItemHolder.txtName.bringToFront();
            menuItemHolder.txtName.setText(menuItem.title);

            menuItemHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent goes into the fragment field so the interstitial callbacks can
                    // start it after the ad closes or fails.
                    intent = new Intent(getActivity(), VideoActivity.class);
                    // The video id is sent under both videoCode and videoLink.
                    intent.putExtra("videoCode",menuItem.id);
                    intent.putExtra("videoLink", menuItem.id);
                    intent.putExtra("title",menuItem.title);
                    intent.putExtra("desc",menuItem.desc);

                    showInterstitial();
                    Utils.showInterstitial(getActivity());
                }
            });

            // The thumbnail URL is built from the video id; the launcher icon shows while the
            // image loads and if loading fails.
            Picasso.with(getActivity())
                    .load("https://img.youtube.com/vi/"+menuItem.id+"/hqdefault.jpg")
                    .error(R.drawable.ic_launcher)
                    .placeholder(R.drawable.ic_launcher)
                    .into(menuItemHolder.imageView);

        }


        /**
         * Finds the row views and sizes them once, when the holder is created.
         */
        public class MenuItemViewHolder extends RecyclerView.ViewHolder
        {

            private ImageView imageView;
            private TextView txtName;
            private View view;
            private LinearLayout linearLayout;

            MenuItemViewHolder(View itemView) {
                super(itemView);

                linearLayout = itemView.findViewById(R.id.linearLayout);

                view = itemView.findViewById(R.id.view);

                // The hidden view and the image each take a third of the screen height; for
                // example, a 1920-pixel screen gives 640.
                view.getLayoutParams().height = Utils.screenHeight/3;
                view.setVisibility(View.GONE);

                imageView = itemView.findViewById(R.id.imageView);

                imageView.getLayoutParams().width = Utils.screenWidth;
                imageView.getLayoutParams().height = Utils.screenHeight/3;

                txtName = itemView.findViewById(R.id.txtName);
                txtName.setTypeface(Utils.font, Typeface.NORMAL);
                txtName.setSingleLine(true);
                // A marquee only scrolls while its TextView is selected, so this lets long
                // single-line titles scroll.
                txtName.setSelected(true);
                txtName.setEllipsize(TextUtils.TruncateAt.MARQUEE);

            }
        }
    }

    /**
     * Builds a banner ad and attaches it to the ListAdView container only after it has loaded, so
     * nothing is added if loading fails.
     */
    private void showBanner(View view)
    {
        ///banner ad
        final AdView adView=new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(Utils.bannerIds);
        final AdRequest adRequest =new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                LinearLayout layout = view.findViewById(R.id.ListAdView);
                layout.addView(adView);
            }
        });
    //////banner ad
    }

    /**
     * Needs interstitial to have been created by onResume. The translucent, non-cancelable dialog
     * covers the screen until the ad opens or intentAfterInterstitial dismisses it.
     */
    private void showInterstitial()
    {
        try {
            progressDialog = new Dialog(context, android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            if (progressDialog.getWindow() != null)
            {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.show();

            // An ad is only loaded when onResume's random draw was even; otherwise this goes
            // straight to the activity.
            if (interstitial.isLoaded())
            {
                interstitial.show();
            }else{
                intentAfterInterstitial(intent);
            }
            // onAdOpened dismisses the dialog, and onAdClosed launches the stored intent.
            interstitial.setAdListener(new AdListener()
            {
                @Override
                public void onAdOpened()
                {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onAdClosed()
                {
                    intentAfterInterstitial(intent);
                }

                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                    // The video has opened already unless the progress dialog still shows.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        intentAfterInterstitial(intent);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while showing the dialog or the ad still launches the video.
            intentAfterInterstitial(intent);
            e.printStackTrace();
        }
    }

    private void intentAfterInterstitial(Intent intent)
    {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Request code 100 identifies this launch when a result comes back to the fragment.
        startActivityForResult(intent,100);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        interstitial = new InterstitialAd(context);
        adRequest = new AdRequest.Builder().build();
        // nextInt(101) gives 0 to 100, and 51 of those 101 values are even, so an ad loads on just
        // over half of resumes.
        int probability = new Random().nextInt(101);
        if (probability % 2 == 0)
        {
            interstitial.setAdUnitId(Utils.fullScreenIds);
            if (!interstitial.getAdUnitId().equals("")){
                interstitial.loadAd(adRequest);
            }
        }
    }
}
