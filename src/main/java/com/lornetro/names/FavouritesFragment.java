/*
 * Shows the user's saved favourite names, switching between an Allah-names list and a
 * Prophet-names list through two tab TextViews. Each list is kept in the default SharedPreferences
 * as an underscore-joined string of indexes: "favourite" for Allah and "favourite_" for Prophet.
 * Every load splits that string, drops repeats and maps each index to the matching transliteration
 * and English meaning resource arrays to build a NameListAdapter. A tap opens the matching detail
 * activity for that index. A long press asks to remove the index, rewrites the stored string and
 * rebuilds the list, and onResume repeats the load for whichever tab is active.
 */
package com.lornetro.names;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;
import com.lornetro.adapters.NameListAdapter;
import com.lornetro.globaldata.GlobalClass;

import java.util.ArrayList;
import java.util.List;

public class FavouritesFragment extends Fragment {
    ListView listView;
    NameListAdapter adapter;
    /**
     * Resource arrays for the active tab. The values in favouriteIndexes index into both arrays,
     * so they are swapped whenever isAllahMode changes.
     */
    String[] transliterations;
    String[] englishNames;
    /**
     * Index strings behind the rows now shown, in adapter order. Click, long press and delete read
     * favouriteIndexes[position] to find the name's position in the resource arrays, and each
     * rebuild replaces this array together with the adapter.
     */
    String[] favouriteIndexes;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    TextView noDataText,allahNameText,prophetNameText;
    /**
     * Selects the active tab: true reads the "favourite" key and the Allah arrays, false reads the
     * "favourite_" key and the Prophet arrays. It starts true to match the arrays loaded in
     * onCreateView.
     */
    boolean isAllahMode=true;
    GlobalClass globals;
    /**
     * Row chosen by the last long press, held in a field so that the dialog's Delete listener,
     * which runs later, knows which entry to remove.
     */
    int selectedPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favourites, container, false);

        // The application object is cast to GlobalClass, which supplies the shared action-bar
        // title view and the adapter refreshed below.
        globals = (GlobalClass) getActivity().getApplicationContext();
        globals.setSelectedFragment(3);
        globals.setSelectedItem(3);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // One editor is created here and reused by the delete handler for both keys.
        prefsEditor = prefs.edit();
        // Starts with the Allah arrays because isAllahMode starts true.
        transliterations = getResources().getStringArray(R.array.allah_names_transliteration);
        englishNames = getResources().getStringArray(R.array.allah_names_english);
        globals.getActionBarTitle().setText("Favourites");
        globals.getAdapter().notifyDataSetChanged();
        listView = (ListView) rootView.findViewById(R.id.list1);
        allahNameText = (TextView) rootView.findViewById(R.id.allah_name_fav);
        prophetNameText = (TextView) rootView.findViewById(R.id.prophet_name_fav);
        noDataText = (TextView) rootView.findViewById(R.id.text_no_data);


        // Marks this screen as current in GlobalClass's static field and hides MainActivity's
        // refresh button while the fragment is shown.
        GlobalClass.currentScreen=3;
        MainActivity.refreshButton.setVisibility(View.GONE);
        // Allah tab: the arrays and mode are swapped first, because the load below and the later
        // click handlers index into whichever arrays are current. The tab is then highlighted and
        // the list is rebuilt from the "favourite" key.
        allahNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transliterations = getResources().getStringArray(R.array.allah_names_transliteration);
                englishNames = getResources().getStringArray(R.array.allah_names_english);
                isAllahMode=true;
                allahNameText.setBackgroundColor(getResources().getColor(R.color.app_color));
                allahNameText.setTextColor(getResources().getColor(R.color.white));
                prophetNameText.setBackgroundColor(getResources().getColor(R.color.white));
                prophetNameText.setTextColor(getResources().getColor(R.color.black));
                String text = prefs.getString("favourite", "");
                if (!text.equals("")) {
                    // Same parsing as the startup load. "_5_9_5" splits to ["", "5", "9", "5"];
                    // the first 5 is dropped because a later copy exists, leaving ["", "9", "5"]
                    // and rows for 9 and then 5.
                    String[] array = text.split("_");
                    List<String> result = new ArrayList<String>();
                    for (int i = 0; i < array.length; i++) {
                        int count = 0;
                        for (int j = i + 1; j < array.length; j++) {
                            if (array[i].equals(array[j])) {
                                count++;
                            }
                        }
                        if (count < 1) {
                            result.add(array[i]);
                        }
                    }
                    favouriteIndexes = new String[result.size() - 1];
                    String[] names = new String[result.size() - 1];
                    String[] keyMeaning = new String[result.size() - 1];
                    // Starts at 1 to skip the empty piece produced by the leading underscore.
                    for (int i = 1; i < result.size(); i++) {
                        favouriteIndexes[i - 1] = result.get(i);
                    }
                    for (int i = 0; i < favouriteIndexes.length; i++) {
                        // A piece that is not a number, or that is past the end of the arrays,
                        // throws here and is skipped. That row's name and meaning stay null while
                        // its index remains in favouriteIndexes.
                        try {
                            int index = Integer.valueOf(favouriteIndexes[i]);
                            names[i] = transliterations[index];
                            keyMeaning[i] = englishNames[Integer.valueOf(favouriteIndexes[i])];
                        } catch (Exception e) {

                        }
                    }
                    adapter = new NameListAdapter(getActivity(), favouriteIndexes, names, keyMeaning);
                    // When nothing remains after the first piece is dropped, the no-data message
                    // is shown; otherwise it is hidden.
                    if (favouriteIndexes.length==0){
                        noDataText.setVisibility(View.VISIBLE);
                    }else {
                        noDataText.setVisibility(View.GONE);
                    }
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } else {
                    favouriteIndexes = new String[0];
                    String[] names = new String[0];
                    String[] keyMeaning = new String[0];
                    adapter = new NameListAdapter(getActivity(), favouriteIndexes, names, keyMeaning);
                    listView.setAdapter(adapter);
                    if (favouriteIndexes.length==0){
                        noDataText.setVisibility(View.VISIBLE);
                    }else {
                        noDataText.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Mirror of the Allah tab using the Prophet arrays and the "favourite_" key. Setting
        // isAllahMode to false then steers the item click, the long press and onResume to the
        // Prophet data.
        prophetNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transliterations = getResources().getStringArray(R.array.prophet_names_transliteration);
                englishNames = getResources().getStringArray(R.array.prophet_names_english);
                isAllahMode=false;
                prophetNameText.setBackgroundColor(getResources().getColor(R.color.app_color));
                prophetNameText.setTextColor(getResources().getColor(R.color.white));
                allahNameText.setBackgroundColor(getResources().getColor(R.color.white));
                allahNameText.setTextColor(getResources().getColor(R.color.black));
                // Prophet favourites live under a separate key, stored in the same
                // underscore-prefixed index format.
                String text = prefs.getString("favourite_", "");
                    if (!text.equals("")) {
                        String[] array = text.split("_");
                        List<String> result = new ArrayList<String>();
                        for (int i = 0; i < array.length; i++) {
                            int count = 0;
                            for (int j = i + 1; j < array.length; j++) {
                                if (array[i].equals(array[j])) {
                                    count++;
                                }
                            }
                            if (count < 1) {
                                result.add(array[i]);
                            }
                        }
                        // Sized from the de-duplicated pieces minus the leading empty one, the
                        // same as in the Allah handler.
                        favouriteIndexes = new String[result.size() - 1];
                        String[] names = new String[result.size() - 1];
                        String[] keyMeaning = new String[result.size() - 1];
                        for (int i = 1; i < result.size(); i++) {
                            favouriteIndexes[i - 1] = result.get(i);
                        }
                        for (int i = 0; i < favouriteIndexes.length; i++) {
                            try {
                                int index = Integer.valueOf(favouriteIndexes[i]);
                                names[i] = transliterations[index];
                                keyMeaning[i] = englishNames[Integer.valueOf(favouriteIndexes[i])];
                            } catch (Exception e) {

                            }
                        }
                        adapter = new NameListAdapter(getActivity(), favouriteIndexes, names, keyMeaning);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        if (favouriteIndexes.length==0){
                            noDataText.setVisibility(View.VISIBLE);
                        }else {
                            noDataText.setVisibility(View.GONE);
                        }
                    } else {
                        favouriteIndexes = new String[0];
                        String[] names = new String[0];
                        String[] keyMeaning = new String[0];
                        adapter = new NameListAdapter(getActivity(), favouriteIndexes, names, keyMeaning);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        if (favouriteIndexes.length==0){
                            noDataText.setVisibility(View.VISIBLE);
                        }else {
                            noDataText.setVisibility(View.GONE);
                        }
                    }
            }
        });

        // Only the Allah list is loaded at start, matching the default tab.
        String text = prefs.getString("favourite", "");
        // If nothing is stored, no adapter is set here. onResume, which runs after onCreateView,
        // installs the empty adapter and shows the no-data text.
        if (!text.equals("")) {
            // Favourites are stored as "_index_index..."; keep the last occurrence of each and skip the leading empty entry
            String[] array = text.split("_");
            List<String> result = new ArrayList<String>();
            // Element i is kept only if no equal element appears after it. This keeps the last
            // occurrence of each index, and the kept indexes stay in their stored order.
            for (int i = 0; i < array.length; i++) {
                int count = 0;
                for (int j = i + 1; j < array.length; j++) {
                    if (array[i].equals(array[j])) {
                        count++;
                    }
                }
                if (count < 1) {
                    result.add(array[i]);
                }
            }
            // favouriteIndexes, names and keyMeaning are sized from the de-duplicated list minus
            // the leading empty entry. With "_3_17" all have length 2.
            favouriteIndexes = new String[result.size() - 1];
            String[] names = new String[result.size() - 1];
            String[] keyMeaning = new String[result.size() - 1];
            for (int i = 1; i < result.size(); i++) {
                favouriteIndexes[i - 1] = result.get(i);
            }
            // names and keyMeaning are parallel to favouriteIndexes: slot i in each describes the
            // same favourite, as NameListAdapter receives them.
            for (int i = 0; i < favouriteIndexes.length; i++) {
                try {
                    int index = Integer.valueOf(favouriteIndexes[i]);
                    names[i] = transliterations[index];
                    keyMeaning[i] = englishNames[Integer.valueOf(favouriteIndexes[i])];
                } catch (Exception e) {

                }
            }
            adapter = new NameListAdapter(getActivity(), favouriteIndexes, names, keyMeaning);
            listView.setAdapter(adapter);
            if (favouriteIndexes.length==0){
                noDataText.setVisibility(View.VISIBLE);
            }else {
                noDataText.setVisibility(View.GONE);
            }
        }

        // A tap resolves the row to its stored index and opens the Allah or Prophet detail
        // activity according to the active tab. The index is passed both as the "position" extra
        // and through the detail activity's static currentIndex, and the list activity's static
        // clickCount is set to 1.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position is looked up in favouriteIndexes, which each rebuild assigns
                // together with the adapter, so the row tapped and the index read match.
                int index=Integer.valueOf(favouriteIndexes[position]);
                if (isAllahMode){
                    Intent intent = new Intent(getActivity(), AllahNameDetailActivity.class);
                    intent.putExtra("position", index);
                    AllahNamesActivity.clickCount=1;
                    AllahNameDetailActivity.currentIndex=index;
                    intent.putExtra("from", "Allah");
                    startActivity(intent);

                }
                else {
                    Intent intent = new Intent(getActivity(), ProphetNamesDetailActivity.class);
                    intent.putExtra("position", index);
                    ProphetNamesDetailActivity.currentIndex=index;
                    ProphetNamesActivity.clickCount=1;
                    intent.putExtra("from", "Allah");
                    startActivity(intent);

                }
            }

        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The arrays are reloaded for the current mode so that the title and message below
                // name the entry from the right list.
                if (isAllahMode) {
                    transliterations = getResources().getStringArray(R.array.allah_names_transliteration);
                    englishNames = getResources().getStringArray(R.array.allah_names_english);
                }
                else {
                    transliterations = getResources().getStringArray(R.array.prophet_names_transliteration);
                    englishNames = getResources().getStringArray(R.array.prophet_names_english);
                }

                selectedPosition=position;
                // The title reads index-transliteration ( meaning ). For stored index 17 that is
                // "17-" + transliterations[17] + " ( " + englishNames[17] + " )".
                String title=favouriteIndexes[position]+"-"+transliterations[Integer.valueOf(favouriteIndexes[position])]+" ( "+englishNames[Integer.valueOf(favouriteIndexes[position])]+" )";
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Are you sure, you want to unfavourite \""+transliterations[Integer.valueOf(favouriteIndexes[position])]+"\".");
                builder.setTitle(title);
                // Delete removes every occurrence of the index from the active tab's stored
                // string, writes the string back and then rebuilds the list from what was written.
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int index=Integer.valueOf(favouriteIndexes[selectedPosition]);
                        String text="";
                        if (isAllahMode) {
                            text = prefs.getString("favourite", "");
                        }
                        else{
                            text = prefs.getString("favourite_", "");
                        }
                            // The string is rebuilt from the pieces that are neither the deleted
                            // index nor empty, each prefixed with "_". Deleting 3 from "_3_17_3"
                            // gives "_17"; deleting the only entry gives "", which the reload
                            // below treats as no favourites.
                            if (!text.equals("")){
                                String[] array=text.split("_");
                                text = "";

                                for (int i = 0; i < array.length; i++) {
                                    if (!array[i].equals("" + index)
                                            && !array[i].equals("")) {
                                        text+= "_"+array[i];

                                    }
                                }
                            }


                        // commit() writes synchronously, so reading the key straight after returns
                        // the new value. The list is then rebuilt from storage rather than from
                        // the edited string.
                        String text1 = "";

                        if (isAllahMode) {

                            prefsEditor.putString("favourite", text);
                            prefsEditor.commit();
                            text1 = prefs.getString("favourite", "");
                        }
                        else {

                            prefsEditor.putString("favourite_", text);
                            prefsEditor.commit();
                            text1 = prefs.getString("favourite_", "");
                        }

                        // Same parse and rebuild as the tab handlers, using the arrays loaded for
                        // this mode when the long press started.
                        if (!text1.equals("")) {
                            String[] array = text1.split("_");
                            List<String> result = new ArrayList<String>();
                            for (int i = 0; i < array.length; i++) {
                                int count = 0;
                                for (int j = i + 1; j < array.length; j++) {
                                    if (array[i].equals(array[j])) {
                                        count++;
                                    }
                                }
                                if (count < 1) {
                                    result.add(array[i]);
                                }
                            }
                            favouriteIndexes = new String[result.size() - 1];
                            String[] names = new String[result.size() - 1];
                            String[] keyMeaning = new String[result.size() - 1];
                            for (int i = 1; i < result.size(); i++) {
                                favouriteIndexes[i - 1] = result.get(i);
                            }
                            for (int i = 0; i < favouriteIndexes.length; i++) {
                                try {
                                    int favIndex = Integer.valueOf(favouriteIndexes[i]);
                                    names[i] = transliterations[favIndex];
                                    keyMeaning[i] = englishNames[Integer.valueOf(favouriteIndexes[i])];
                                } catch (Exception e) {

                                }
                            }
                            adapter = new NameListAdapter(getActivity(), favouriteIndexes, names, keyMeaning);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            if (favouriteIndexes.length==0){
                                noDataText.setVisibility(View.VISIBLE);
                            }else {
                                noDataText.setVisibility(View.GONE);
                            }
                        } else {
                            favouriteIndexes = new String[0];
                            String[] names = new String[0];
                            String[] keyMeaning = new String[0];
                            adapter = new NameListAdapter(getActivity(), favouriteIndexes, names, keyMeaning);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            if (favouriteIndexes.length==0){
                                noDataText.setVisibility(View.VISIBLE);
                            }else {
                                noDataText.setVisibility(View.GONE);
                            }
                        }
                    }
                });

                // Cancel only closes the dialog; the stored string and the list are unchanged.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();

                // Returning true consumes the long press, so the normal item click does not also
                // fire and open the detail screen.
                return true;

            }
        });

        // Hides MainActivity's header and clears showFeedbackOnBack when the view is created.
        // onResume repeats both so they hold again after returning from a detail screen.
        MainActivity.headerLayout.setVisibility(View.GONE);
        MainActivity.showFeedbackOnBack=false;
        return rootView;
    }

    /**
     * Reloads the active tab from storage each time the fragment resumes, so changes made to the
     * stored strings while another screen was in front appear here. It depends on prefs, globals,
     * the arrays and the views set in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainActivity.headerLayout.setVisibility(View.GONE);
        MainActivity.showFeedbackOnBack=false;
        globals.getActionBarTitle().setText("Favorites");
        String text = "";
        // The key follows the current tab, so a resume keeps showing whichever list the user last
        // chose.
        if (isAllahMode) {
            text = prefs.getString("favourite", "");
        }
        else {
            text = prefs.getString("favourite_", "");
        }
        if (!text.equals("")) {
            String[] array = text.split("_");
            List<String> result = new ArrayList<String>();
            for (int i = 0; i < array.length; i++) {
                int count = 0;
                for (int j = i + 1; j < array.length; j++) {
                    if (array[i].equals(array[j])) {
                        count++;
                    }
                }
                if (count < 1) {
                    result.add(array[i]);
                }
            }
            favouriteIndexes = new String[result.size() - 1];
            String[] names = new String[result.size() - 1];
            String[] keyMeaning = new String[result.size() - 1];
            for (int i = 1; i < result.size(); i++) {
                favouriteIndexes[i - 1] = result.get(i);
            }
            for (int i = 0; i < favouriteIndexes.length; i++) {
                try {
                    int index = Integer.valueOf(favouriteIndexes[i]);
                    // transliterations still holds the arrays of the last-selected tab, which
                    // match isAllahMode because the tab listeners change both together.
                    names[i] = transliterations[index];
                    keyMeaning[i] = englishNames[Integer.valueOf(favouriteIndexes[i])];
                } catch (Exception e) {

                }
            }
            adapter = new NameListAdapter(getActivity(), favouriteIndexes, names, keyMeaning);
            listView.setAdapter(adapter);
            if (favouriteIndexes.length==0){
                noDataText.setVisibility(View.VISIBLE);
            }else {
                noDataText.setVisibility(View.GONE);
            }
        }
        else {
            favouriteIndexes = new String[0];
            String[] names = new String[0];
            String[] keyMeaning = new String[0];
            adapter = new NameListAdapter(getActivity(), favouriteIndexes, names, keyMeaning);
            listView.setAdapter(adapter);
            noDataText.setVisibility(View.VISIBLE);
        }

    }

}
