/*
 * Shows a list of songs passed through the "listMetadata" and "songs" intent extras in a
 * SongListFragment, with the list title shown above it. Picking a song opens a play bottom sheet.
 */
package com.bradanix.GarroRix.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.fragments.SongListFragment;
import com.bradanix.GarroRix.fragments.dialogs.bottomsheets.BottomSheetPlayDialogFragment;
import com.bradanix.GarroRix.util.SharedPrefManager;

import java.util.ArrayList;

public class SongListActivity extends AblPlayActivity implements SongListFragment.SongListFragmentListener{

    TextView mListName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_artist_list);

        // Both extras are read without a guard, so the launching intent must supply a list
        // metadata object whose title is shown below.
        ListMetadataJson listMetadataJson = getIntent().getExtras().getParcelable("listMetadata");
        ArrayList<SongJson> songJsonList = getIntent().getExtras().getParcelableArrayList("songs");

        mListName = (TextView) findViewById(R.id.tv_list_name);
        mListName.setText(listMetadataJson.getDisplayTitle());

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = SongListFragment.newInstance(listMetadataJson, songJsonList);
        fragmentTransaction.add(R.id.ll_container, fragment);
        fragmentTransaction.commit();

    }

    @Override
    public void onSongSelected(SongJson song, int rating) {
        Bundle args = new Bundle();
        args.putParcelable("song", song);
        // The sheet receives the chosen song and the current validation instruction action as its
        // arguments.
        args.putSerializable("validationAction", SharedPrefManager.getValidationInstructionAction());

        BottomSheetPlayDialogFragment playFragment = new BottomSheetPlayDialogFragment();
        playFragment.setArguments(args);
        playFragment.show(getSupportFragmentManager(), playFragment.getTag());
    }
}
