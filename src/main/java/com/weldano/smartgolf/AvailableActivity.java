/*
 * Lists golf clubs for a chosen country, with a country picker, a language picker, sort toggling
 * and name search. onCreate binds the views, shows a loading dialog, installs a FieldListAdapter
 * and starts a DataLoadTask on a raw resource with an AvailableHandler. initData takes a
 * ClubDirectory, restores the country saved in BaseApplication, and either asks for a country or
 * calls loadData. loadData rebuilds three collections: alphaItems (clubs in key order),
 * regionItems (clubs grouped by sorted region) and the languages map. updateList then shows one
 * view of these collections and saves the country to BaseApplication and SharedPreferences.
 */
package com.weldano.smartgolf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weldano.smartgolf.dialog.LoadingDialog;
import com.weldano.smartgolf.dialog.RadioListDialog;
import com.weldano.smartgolf.c.Logger;
import com.weldano.smartgolf.c.ToastHelper;
import com.weldano.smartgolf.course.ClubDirectory;
import com.weldano.smartgolf.course.ClubInfo;
import com.weldano.smartgolf.course.ClubItem;
import com.weldano.smartgolf.service.VCLoggerService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AvailableActivity extends Activity implements View.OnClickListener {

   private ListView golfList;
   FieldListAdapter listAdapter;
   private LinearLayout countryLayout;
   private LinearLayout languageLayout;
   private TextView countryText;
   private TextView languageText;
   private Button updateButton;
   private Button orderButton;
   private Button searchButton;
   private EditText searchEdit;
   private TextView versionText;
   LoadingDialog loadingDialog;
   /**
    * Stays null until initData runs. While it is null, loadData only shows an empty alphabetical
    * list.
    */
   private ClubDirectory clubDirectory = null;
   /**
    * Holds the clubs grouped by sorted region name. loadData rebuilds it, and updateList shows it
    * in mode 1.
    */
   private ArrayList regionItems = new ArrayList();
   /**
    * Holds the clubs ordered by sorted club key. updateList shows it in mode 2, and mode 3 filters
    * it.
    */
   private ArrayList alphaItems = new ArrayList();
   /**
    * Holds the country entries from the directory, sorted with StringComparator. The country
    * dialog shows them by position.
    */
   List countryList = new ArrayList();
   /**
    * Maps a country entry to an alternate name that is appended in parentheses in the country
    * dialog.
    */
   private Map countryNames = new HashMap();
   /**
    * Maps a language code to its display name. loadData replaces it with a new map each time and
    * fills it only with languages of clubs that have a region.
    */
   private Map languages = new HashMap();
   String countryName = null;
   String countryCode = null;
   private Context context = null;
   /**
    * Default is 2 (alphabetical). updateList writes it, and the order button reads it to choose
    * the next mode.
    */
   int sortMode = 2;
   private DataLoadTask loadTask = null;


   /**
    * Uses the search field's window token, so it depends on searchEdit and context having been set
    * in onCreate.
    */
   private void hideKeyboard() {
      ((InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
   }

   private void showLanguageDialog() {
      int size;
      if(this.languages != null) {
         size = this.languages.size();
      } else {
         size = 0;
      }

      // With fewer than two languages there is nothing to choose, so no dialog opens.
      if(size >= 2) {
         String[] names = new String[size];
         String[] codes = new String[size];
         // HashMap iteration order is unspecified, so entries are not sorted. names and codes are
         // filled in the same pass, which keeps position i in the dialog paired with codes[i], and
         // the listener receives that array.
         Iterator iterator = this.languages.keySet().iterator();

         for(int index = 0; index < size; ++index) {
            String code = (String)iterator.next();
            String name = (String)this.languages.get(code);
            codes[index] = code;
            names[index] = name;
         }

         RadioListDialog dialog = new RadioListDialog(this.context, names);
         DisplayMetrics metrics = new DisplayMetrics();
         this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
         dialog.setOnDismissListener(new LanguageDismissListener(this, dialog, codes));
         dialog.show();
      }
   }

   private void showCountryDialog() {
      int size = this.countryList.size();
      String[] labels = new String[size];

      for(int index = 0; index < size; ++index) {
         String label = (String)this.countryList.get(index);
         String otherName = "";
         // A country entry gets a suffix only when the map holds a non-empty value for it. For
         // example, entry "A" mapped to "B" is shown as "A(B)", and entry "A" with no mapping
         // stays "A".
         if(this.countryNames != null && this.countryNames.containsKey(label)) {
            otherName = (String)this.countryNames.get(label);
         }

         if(otherName != null && otherName.length() > 0) {
            label = label + "(" + otherName + ")";
         }

         labels[index] = label;
      }

      RadioListDialog dialog = new RadioListDialog(this.context, labels);
      DisplayMetrics metrics = new DisplayMetrics();
      this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      dialog.setOnDismissListener(new CountryDismissListener(this, dialog));
      dialog.show();
   }

   // mode 1: by region, 2: alphabetical, 3: search results
   public void updateList(int mode) {
      // Every call also stores the current country in the static fields and in default
      // SharedPreferences. BaseApplication.onCreate reads these back on the next start.
      BaseApplication.countryName = this.countryName;
      BaseApplication.countryCode = this.countryCode;
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
      editor.putString("countryName", this.countryName);
      editor.putString("countryCode", this.countryCode);
      editor.commit();
      List items = new ArrayList();
      this.sortMode = mode;
      if(mode == 2) {
         this.hideKeyboard();
         this.orderButton.setText(this.getString(R.string.btn_alpha));
         this.searchEdit.setText("");
         // Modes 1 and 2 display the field list itself rather than a copy. Both clear the search
         // box so that it does not appear to filter them.
         items = this.alphaItems;
      } else if(mode == 1) {
         this.hideKeyboard();
         this.orderButton.setText(this.getString(R.string.btn_area));
         this.searchEdit.setText("");
         items = this.regionItems;
      } else if(mode == 3) {
         this.hideKeyboard();
         // The keyword is trimmed and lowercased, and a club matches when its lowercased name
         // contains it anywhere. Unnamed clubs and null entries are skipped. Any mode other than
         // 1, 2 or 3 leaves items empty.
         String keyword = this.searchEdit.getEditableText().toString().trim();
         String lowerKeyword = keyword != null ? keyword.toLowerCase() : keyword;

         for(ClubItem item : (ArrayList<ClubItem>)this.alphaItems) {
            if(item != null) {
               String name = item.getName();
               if(name != null && name.toLowerCase().indexOf(lowerKeyword) >= 0) {
                  items.add(item);
               }
            }
         }
      }

      if(this.countryText != null) {
         this.countryText.setText(this.countryName);
      }

      // The language label changes only when countryCode is a key in languages. Otherwise it keeps
      // its previous text.
      if(this.languageText != null && this.languages != null && this.languages.containsKey(this.countryCode)) {
         String language = (String)this.languages.get(this.countryCode);
         this.languageText.setText(language);
      }

      if(this.listAdapter != null) {
         this.listAdapter.setItems(items);
         this.listAdapter.notifyDataSetChanged();
         // Scrolls back to the first row after every refresh.
         this.golfList.setSelection(0);
      }

   }

   public void initData(ClubDirectory directory) {
      try {
         this.clubDirectory = directory;
         this.countryName = BaseApplication.countryName;
         this.countryCode = BaseApplication.countryCode;
         if(this.clubDirectory == null) {
            return;
         }

         // Country entries are sorted before the dialog can be shown, so the dialog lists them in
         // StringComparator order.
         this.countryList = this.clubDirectory.getCountryCodes();
         Collections.sort(this.countryList, new StringComparator());
         this.countryNames = this.clubDirectory.getCountryNameMap();
         if(this.countryList != null && this.countryList.size() > 0) {
            // When countries exist but none was saved, the user is asked to pick one, and loading
            // is left to that dialog's listener. An exception anywhere in this method is logged
            // instead of thrown.
            if(this.countryName == null || this.countryName.length() == 0) {
               this.showCountryDialog();
               return;
            }
         } else {
            // With no countries available, the name becomes "", and loadData then shows an empty
            // alphabetical list.
            this.countryName = "";
         }

         this.loadData(this.countryName, this.countryCode);
      } catch (Exception ex) {
         Logger.logException(ex);
      }

      Logger.logInfo("initData() end");
   }

   public void loadData(String name, String code) {
      List clubKeys = new ArrayList();
      List regions = new ArrayList();
      Map clubsByRegion = new HashMap();
      // Each call starts from empty lists and a new languages map. Any early return below
      // therefore leaves an empty list on screen.
      this.alphaItems.clear();
      this.regionItems.clear();
      this.languages = new HashMap();
      if(name == null) {
         name = "";
      }

      if(name.length() == 0) {
         this.updateList(2);
      } else {
         this.countryName = name;
         this.countryCode = code;
         if(this.clubDirectory == null) {
            this.updateList(2);
         } else {
            Map allLanguages = this.clubDirectory.getLanguages();
            // A language stored under the "" key in the directory is always carried over into the
            // new map.
            if(allLanguages != null && allLanguages.containsKey("")) {
               this.languages.put("", (String)allLanguages.get(""));
            }

            String languageCode;
            Exception error = null;
            try {
               List keys = null;
               String enName = this.clubDirectory.findCountryCode(name);
               String localName = this.clubDirectory.getCountryName(name);
               Logger.logInfo("countryCode:" + code + ",countryName:" + name + ", countryEnName:" + enName + ",countryLocalName:" + localName);
               if(name != null && name.length() > 0) {
                  // Club keys are first looked up by the name itself. If that finds nothing, the
                  // lookup retries with the value from findCountryCode, then with the value from
                  // getCountryName. Only when all three attempts come up empty does the method
                  // show an empty list and return, and by then countryName and countryCode have
                  // already been updated.
                  keys = this.clubDirectory.getClubKeys(name);
               }

               if((keys == null || keys.size() == 0) && enName != null && enName.length() > 0) {
                  keys = this.clubDirectory.getClubKeys(enName);
               }

               if((keys == null || keys.size() == 0) && localName != null && localName.length() > 0) {
                  keys = this.clubDirectory.getClubKeys(localName);
               }

               if(keys == null || keys.size() == 0) {
                  this.updateList(2);
                  return;
               }

               Logger.logInfo("clubList:" + keys.toString());
               // total starts at the key count and then grows by one for each club that has a
               // region, so the logged figure is not a club count.
               int total = keys.size();

               for(String key : (List<String>)keys) {
                  if(key != null && key.length() != 0) {
                     ClubInfo club = this.clubDirectory.getClub(key);
                     if(club != null) {
                        String clubCountry = club.getLanguageCode();
                        String region = club.getRegionNameFor(code);
                        // A club is kept only when it has a non-blank region for the incoming
                        // code. For example, given k1 and k2 in region R and k3 with a blank
                        // region, clubKeys becomes [k1, k2], clubsByRegion becomes {R: [k1, k2]},
                        // and k3 is only logged.
                        if(region != null && region.trim().length() != 0) {
                           ++total;
                           if(!regions.contains(region)) {
                              regions.add(region);
                           }

                           // A club's language code is added only when the directory's full
                           // language map knows it, and only once per code.
                           if(!this.languages.containsKey(clubCountry) && allLanguages != null && allLanguages.containsKey(clubCountry)) {
                              this.languages.put(clubCountry, (String)allLanguages.get(clubCountry));
                           }

                           clubKeys.add(key);
                           List regionClubs;
                           if(!clubsByRegion.containsKey(region)) {
                              regionClubs = new ArrayList();
                           } else {
                              regionClubs = (List)clubsByRegion.get(region);
                           }

                           regionClubs.add(key);
                           clubsByRegion.put(region, regionClubs);
                        } else {
                           Logger.logInfo("region is null" + club.toString());
                        }
                     }
                  } else {
                     Logger.logInfo("club is null");
                  }
               }

               Logger.logInfo("totalClub:" + total);
               Logger.logInfo("mapRegion:" + clubsByRegion);
               // With no country code, the app's vc_lang_code resource is used, but only if some
               // kept club uses that language. If no code is found, the display language becomes
               // "".
               if(code == null) {
                  String langCode = this.getString(R.string.vc_lang_code);
                  Logger.logInfo("vcLangCode:" + langCode + ", countryCode:" + code);
                  if(langCode != null && langCode.length() > 0 && this.languages.containsKey(langCode)) {
                     code = langCode;
                  }
               }

               if(code == null) {
                  languageCode = "";
               } else {
                  languageCode = code;
               }
            } catch (Exception ex) {
               error = ex;
               languageCode = code;
            }

            if(error == null) {
               try {
                  Collections.sort(clubKeys, new StringComparator());

                  for(String region : (Set<String>)clubsByRegion.keySet()) {
                     List regionClubs = (List)clubsByRegion.get(region);
                     // Lists with one club need no sorting. Because each sort works on the list
                     // already stored in the map, the put only re-stores the same list.
                     if(regionClubs != null && regionClubs.size() > 1) {
                        Collections.sort(regionClubs, new StringComparator());
                        clubsByRegion.put(region, regionClubs);
                     }
                  }

                  for(String key : (List<String>)clubKeys) {
                     ClubInfo club = this.clubDirectory.getClub(key);
                     if(club != null) {
                        // Names are resolved for languageCode, which can differ from the code used
                        // above to decide which clubs have a region.
                        String clubName = club.getClubNameFor(languageCode);
                        String regionName = club.getRegionNameFor(languageCode);
                        int holeNumber = club.getHoleNumber();
                        this.alphaItems.add(new ClubItem(clubName, regionName, "" + holeNumber));
                     }
                  }

                  Collections.sort(regions, new StringComparator());
                  this.regionItems.clear();

                  // Regions are walked in sorted order and each region's clubs in sorted key
                  // order, so regionItems is grouped by region.
                  for(String region : (List<String>)regions) {
                     List regionClubs = (List)clubsByRegion.get(region);
                     if(regionClubs != null && regionClubs.size() != 0) {
                        for(String key : (List<String>)regionClubs) {
                           ClubInfo club = this.clubDirectory.getClub(key);
                           if(club != null) {
                              String clubName = club.getClubNameFor(languageCode);
                              String regionName = club.getRegionNameFor(languageCode);
                              int holeNumber = club.getHoleNumber();
                              this.regionItems.add(new ClubItem(clubName, regionName, "" + holeNumber));
                           }
                        }
                     } else {
                        Logger.logInfo(region + "\t" + "0");
                     }
                  }
               } catch (Exception ex) {
                  error = ex;
               }
            }

            if(error != null) {
               Logger.logException(error);
            }

            this.countryName = name;
            // The stored country code becomes the resolved language code, so the next updateList
            // saves that code instead of the one passed in.
            this.countryCode = languageCode;
            this.updateList(2);
            Logger.logInfo("loadData() end");
         }
      }
   }

   @Override
   public void onClick(View view) {
      switch(view.getId()) {
      case R.id.bt_home:
         this.finish();
         return;
      case R.id.bt_search:
         String keyword = this.searchEdit.getEditableText().toString();
         // A blank or spaces-only keyword shows a hint toast instead of searching.
         if(keyword != null && keyword.trim().length() != 0) {
            this.updateList(3);
            return;
         }

         ToastHelper.getInstance(this).show(this.getString(R.string.hint_inputword));
         return;
      case R.id.ll_country:
         this.hideKeyboard();
         this.showCountryDialog();
         return;
      case R.id.ll_language:
         this.hideKeyboard();
         this.showLanguageDialog();
         return;
      case R.id.bt_order:
         // Mode 2 switches to 1, and any other mode, search included, switches back to 2.
         if(this.sortMode == 2) {
            this.sortMode = 1;
            this.updateList(1);
            return;
         }

         this.sortMode = 2;
         this.updateList(2);
         return;
      case R.id.bt_update:
         // Hands control back to MainActivity with mode 31 and closes this screen.
         MainActivity.getInstance().setMode(31);
         this.finish();
         return;
      default:
         break;
      }
   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.availableactivity);
      this.context = this;
      ((Button)this.findViewById(R.id.bt_home)).setOnClickListener(this);
      TextView titleView = (TextView)this.findViewById(R.id.txt_title);
      if(titleView != null) {
         titleView.setText(titleView.getText());
      }

      this.updateButton = (Button)this.findViewById(R.id.bt_update);
      this.updateButton.setOnClickListener(this);
      this.searchButton = (Button)this.findViewById(R.id.bt_search);
      this.searchButton.setOnClickListener(this);
      this.countryLayout = (LinearLayout)this.findViewById(R.id.ll_country);
      this.countryLayout.setOnClickListener(this);
      this.countryText = (TextView)this.findViewById(R.id.tv_country);
      this.languageLayout = (LinearLayout)this.findViewById(R.id.ll_language);
      this.languageLayout.setOnClickListener(this);
      this.languageText = (TextView)this.findViewById(R.id.tv_language);
      this.orderButton = (Button)this.findViewById(R.id.bt_order);
      this.orderButton.setOnClickListener(this);
      this.searchEdit = (EditText)this.findViewById(R.id.et_searchgolf);
      VCLoggerService service = VCLoggerService.getInstance();
      String version;
      if(service != null) {
         version = service.getVcdbVersion();
      } else {
         version = "";
      }

      this.versionText = (TextView)this.findViewById(R.id.txt_version);
      // The version label is set only when the logger service exists and reports a non-empty
      // version, and it is shown with a "v" prefix.
      if(this.versionText != null && version != null && version.length() > 0) {
         this.versionText.setText("v" + version);
      }

      this.golfList = (ListView)this.findViewById(R.id.golf_list);
      this.golfList.setOnItemClickListener(new ClubItemClickListener(this));
      // The loading dialog is shown before the task starts. Dismissing it is left to the task or
      // handler code.
      this.loadingDialog = new LoadingDialog(this.context, R.string.popup_loading_title);
      this.loadingDialog.show();
      this.listAdapter = new FieldListAdapter(this);
      this.golfList.setAdapter(this.listAdapter);
      this.loadTask = new DataLoadTask(this, new AvailableHandler(this));
      // The adapter is attached before the task starts, so updateList always finds a non-null
      // adapter once data arrives.
      this.loadTask.execute(new Integer[]{Integer.valueOf(R.raw.skt_b40_list)});
   }
}
