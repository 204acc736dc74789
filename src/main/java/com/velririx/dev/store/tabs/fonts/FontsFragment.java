/*
 * Shows a three-column grid of selectable fonts and a row of five text-size labels in a store tab.
 * onViewCreated builds a fixed font list and hands it to FontsAdapter with this fragment as the
 * click callback, so font taps come back through clickFont, which passes the font's path to
 * ThemeManager and rebinds the grid. Each size label stores its value in AppPreferences under
 * TEXT_SIZE, then calls setSelectedSize, which reads the size back through ThemeManager and
 * recolours the labels. The label fields are assigned in onViewCreated and must be set before
 * setSelectedSize or unselectAllTexts runs.
 */
package com.velririx.dev.store.tabs.fonts;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velririx.dev.data.Font;
import com.velririx.dev.store.tabs.BaseFragment;
import com.lornerel.app.R;

import java.util.ArrayList;
import java.util.List;

import org.dradenor.dradenor.util.thememanager.AppPreference;
import org.dradenor.dradenor.util.thememanager.AppPreferences;
import org.dradenor.dradenor.util.thememanager.ThemeManager;

public class FontsFragment extends BaseFragment implements FontsContract.View {

    private RecyclerView recyclerViewFonts;
    private FontsAdapter adapter;
    private GridLayoutManager layoutManager;

    /**
     * Size labels bound in onViewCreated; their click handlers store S as 14, M as 16, L as 18, XL
     * as 20 and XXL as 22.
     */
    private TextView textSizeS;
    private TextView textSizeM;
    private TextView textSizeL;
    private TextView textSizeXL;
    private TextView textSizeXXL;

    @Override
    public void setPresenter(FontsContract.Presenter presenter) {
    }

    public static FontsFragment getInstance() {
        return new FontsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_store_fonts, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        List<Font> fontArrayList = new ArrayList<>();


        // Keep this name exactly "Default": clickFont compares against that string to build the
        // flag it passes to setCustomFont. Unlike the other entries, its path has no fonts/
        // prefix.
        fontArrayList.add(new Font("Default", "MavenPro-Regular.ttf"));

        fontArrayList.add(new Font("Milonga", "fonts/Milonga-Regular.ttf"));
        fontArrayList.add(new Font("LobsterTwo", "fonts/LobsterTwo-Regular.ttf"));
        fontArrayList.add(new Font("Pacifico", "fonts/Pacifico-Regular.ttf"));
        fontArrayList.add(new Font("Baumans", "fonts/Baumans-Regular.ttf"));
        fontArrayList.add(new Font("Bombard", "fonts/BOMBARD.ttf"));
        fontArrayList.add(new Font("Chewy", "fonts/Chewy.ttf"));
        fontArrayList.add(new Font("comic", "fonts/comic.ttf"));
        fontArrayList.add(new Font("FingerPaint", "fonts/FingerPaint-Regular.ttf"));
        fontArrayList.add(new Font("Overlock", "fonts/Overlock-Bold.ttf"));
        fontArrayList.add(new Font("Righteous", "fonts/Righteous-Regular.ttf"));
        fontArrayList.add(new Font("ConcertOne", "fonts/ConcertOne-Regular.ttf"));
        fontArrayList.add(new Font("Satisfy", "fonts/Satisfy-Regular.ttf"));
        fontArrayList.add(new Font("MarkoOne", "fonts/MarkoOne-Regular.ttf"));
        fontArrayList.add(new Font("Metamorphous", "fonts/Metamorphous-Regular.ttf"));
        fontArrayList.add(new Font("Capriola", "fonts/Capriola-Regular.ttf"));


        layoutManager = new GridLayoutManager(getActivity(), 3);

        // Every position takes one of the three spans, so the fonts fill three per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        // initialize recycler view
        recyclerViewFonts = view.findViewById(R.id.lvFonts);
        recyclerViewFonts.setLayoutManager(layoutManager);

        // Passing this fragment as the third argument lets the adapter report taps through
        // clickFont.
        adapter = new FontsAdapter(
                getActivity(),
                fontArrayList,
                this
        );

        recyclerViewFonts.setAdapter(adapter);

        textSizeS = view.findViewById(R.id.tvS);
        textSizeM = view.findViewById(R.id.tvM);
        textSizeL = view.findViewById(R.id.tvL);
        textSizeXL = view.findViewById(R.id.tvXL);
        textSizeXXL = view.findViewById(R.id.tvXXL);




        textSizeS.setOnClickListener(view1 -> {
            AppPreferences.setInt(AppPreference.TEXT_SIZE, 14);
            setSelectedSize();
        });

        textSizeM.setOnClickListener(view12 -> {
            AppPreferences.setInt(AppPreference.TEXT_SIZE, 16);
            setSelectedSize();
        });

        textSizeL.setOnClickListener(view13 -> {
            AppPreferences.setInt(AppPreference.TEXT_SIZE, 18);
            setSelectedSize();
        });

        textSizeXL.setOnClickListener(view14 -> {
            AppPreferences.setInt(AppPreference.TEXT_SIZE, 20);
            setSelectedSize();
        });

        textSizeXXL.setOnClickListener(view15 -> {
            AppPreferences.setInt(AppPreference.TEXT_SIZE, 22);
            setSelectedSize();
        });


        // Highlights the label for the already stored size when the view first appears.
        setSelectedSize();

    }

    /**
     * Resets all five labels to the normal colour, then highlights only the one whose value equals
     * ThemeManager.getFontSize(). For example, tapping L stores 18, and the switch then colours
     * only L. A value other than 14, 16, 18, 20 or 22 leaves no label highlighted.
     */
    private void setSelectedSize() {
        unselectAllTexts();
        switch (ThemeManager.getFontSize()) {
            case 14:
                textSizeS.setTextColor(Color.parseColor("#FFF95C2C"));
                break;

            case 16:
                textSizeM.setTextColor(Color.parseColor("#FFF95C2C"));
                break;

            case 18:
                textSizeL.setTextColor(Color.parseColor("#FFF95C2C"));
                break;

            case 20:
                textSizeXL.setTextColor(Color.parseColor("#FFF95C2C"));
                break;

            case 22:
                textSizeXXL.setTextColor(Color.parseColor("#FFF95C2C"));
                break;
        }
    }

    private void unselectAllTexts() {
        textSizeL.setTextColor(Color.parseColor("#40c8ff"));
        textSizeXL.setTextColor(Color.parseColor("#40c8ff"));
        textSizeM.setTextColor(Color.parseColor("#40c8ff"));
        textSizeS.setTextColor(Color.parseColor("#40c8ff"));
        textSizeXXL.setTextColor(Color.parseColor("#40c8ff"));
    }

    @Override
    public void clickFont(Font font) {
        // The flag is true only for the entry named Default. Afterwards every row of the grid is
        // rebound.
        ThemeManager.setCustomFont(font.fontPath, font.fontName.equals("Default"));
        adapter.notifyDataSetChanged();
    }

    public void resetFont(){
        // adapter is assigned only in onViewCreated, so this check covers calls made before the
        // view exists.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public String getName() {
        return "FONTS";
    }
}
