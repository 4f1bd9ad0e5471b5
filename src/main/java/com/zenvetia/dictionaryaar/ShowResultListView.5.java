package com.zenvetia.dictionaryaar;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenvetia.dictionaryaar.common.Parts;
import com.zenvetia.dictionaryaar.dict_result.DictResult;
import com.zenvetia.dictionaryaar.dict_result.collins.Collins;
import com.zenvetia.dictionaryaar.dict_result.collins.CollinsEntryValues;
import com.zenvetia.dictionaryaar.dict_result.collins.Entry;
import com.zenvetia.dictionaryaar.dict_result.collins.Example;
import com.zenvetia.dictionaryaar.dict_result.collins.Gramarinfo;
import com.zenvetia.dictionaryaar.dict_result.collins.Posp;
import com.zenvetia.dictionaryaar.dict_result.collins.ValuesMeanType;
import com.zenvetia.dictionaryaar.dict_result.edict.EDict;
import com.zenvetia.dictionaryaar.dict_result.edict.EDictItem;
import com.zenvetia.dictionaryaar.dict_result.edict.EDictItemTrGroup;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFord;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntry;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryCategoryDate;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBefore;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBeforeContent;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBeforeContentText;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuDataTitleData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuDataTitleDataText;
import com.zenvetia.dictionaryaar.dict_result.simple_means.DetailMeans;
import com.zenvetia.dictionaryaar.dict_result.simple_means.Exchanges;
import com.zenvetia.dictionaryaar.dict_result.simple_means.SimpleMeans;
import com.zenvetia.dictionaryaar.dict_result.simple_means.Symbols;
import com.zenvetia.dictionaryaar.dict_result.simple_means.Tags;
import com.zenvetia.dictionaryaar.dict_result.synonym.Synonym;
import com.zenvetia.dictionaryaar.dict_result.synonym.SynonymData;
import com.zenvetia.dictionaryaar.dict_result.synonym.SynonymDataEx;
import com.zenvetia.dictionaryaar.dict_result.synonym.SynonymDataSynWords;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.CYSMeans;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeMeans;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbols;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsParts;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsPartsMeans;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsPartsMeansljs;
import com.zenvetia.dictionaryaar.dict_result.usecase.Collocation;
import com.zenvetia.dictionaryaar.dict_result.usecase.Idiom;
import com.zenvetia.dictionaryaar.dict_result.usecase.IdiomData;
import com.zenvetia.dictionaryaar.dict_result.usecase.IdiomDataContent;
import com.zenvetia.dictionaryaar.dict_result.usecase.Usecase;
import com.zenvetia.dictionaryaar.dict_result.usecase.UsecaseCollocationData;
import com.zenvetia.dictionaryaar.dict_result.usecase.UsecaseCollocationDataEx;
import com.zenvetia.dictionaryaar.dict_result.zdict.Des;
import com.zenvetia.dictionaryaar.dict_result.zdict.Detail;
import com.zenvetia.dictionaryaar.dict_result.zdict.Exp;
import com.zenvetia.dictionaryaar.dict_result.zdict.Means;
import com.zenvetia.dictionaryaar.dict_result.zdict.Simple;
import com.zenvetia.dictionaryaar.dict_result.zdict.ZDict;
import com.zenvetia.dictionaryaar.liju_result.DestSentence;
import com.zenvetia.dictionaryaar.liju_result.LijuResult;
import com.zenvetia.dictionaryaar.liju_result.LijuSentence;
import com.zenvetia.dictionaryaar.liju_result.SrcSentence;
import com.zenvetia.dictionaryaar.trans_result.Data;
import com.zenvetia.dictionaryaar.trans_result.Phonetic;
import com.zenvetia.dictionaryaar.trans_result.TransResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A ListView that keeps the parsed parts of one translation reply in mTransResult, mDictResult and
 * mLijuResult. Each parse replaces all three.
 */
public class ShowResultListView extends ListView  {
    /**
     * Language codes that are only compared against "zh", when example-sentence tokens are joined,
     * to decide whether a space follows each token.
     */
    private String mBaiduSrc = "";
    private String mBaiduDest = "";

    /**
     * Replaced on every parse, and never null once a parse has run, even if the reply could not be
     * read.
     */
    private TransResult mTransResult;

    private DictResult mDictResult;

    private LijuResult mLijuResult;

    // Reads a JSON reply from the translation service and fills the translation, dictionary
    // and example sentence results that the view keeps for display.
    private void parserBaiduResultJson(String jsonStrings) {
        // Any parse failure, including null or malformed input, is only logged. jsonRoot then
        // stays null, and the method returns right after resetting the results.
        JSONObject jsonRoot = null;
        try {
            jsonRoot = new JSONObject(jsonStrings);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All three results are replaced before the null check. An unparsable reply therefore
        // leaves empty objects rather than the previous reply's data, and none of the three fields
        // is null after a call.
        mTransResult = new TransResult();
        mDictResult = new DictResult();
        mLijuResult = new LijuResult();
        if (jsonRoot == null) return;
        // One JSONException anywhere below stops all further parsing. Sections finished before it
        // keep their values. For example, a bad oxford item leaves mDictResult with edict set but
        // no oxford, collins or later sections, and leaves mLijuResult empty.
        try {
            if(jsonRoot.has("trans_result")) {
                JSONObject trans_result = (JSONObject) jsonRoot.get("trans_result");
                if(trans_result.has("from"))mTransResult.from=trans_result.getString("from");
                if(trans_result.has("to"))mTransResult.to=trans_result.getString("to");
                if(trans_result.has("domain"))mTransResult.domain=trans_result.getString("domain");
                // org.json getInt also accepts a numeric string, so "3" and 3 both store 3. A
                // value that is not numeric throws JSONException and ends parsing.
                if(trans_result.has("type"))mTransResult.type=trans_result.getInt("type");
                if(trans_result.has("status"))mTransResult.status=trans_result.getInt("status");
                if(trans_result.has("phonetic")){
                    ArrayList<Phonetic> alPhonetic=new ArrayList<Phonetic>();
                    JSONArray trans_result_phonetic=trans_result.getJSONArray("phonetic");
                    // Lists keep the reply's order. An empty array yields an empty list, while a
                    // missing key leaves the field unset.
                    for(int i=0;i<trans_result_phonetic.length();i++){
                        Phonetic mPhonetic=new Phonetic();
                        JSONObject trans_result_phonetic2=(JSONObject)trans_result_phonetic.get(i);
                        if(trans_result_phonetic2.has("src_str"))mPhonetic.src_str=trans_result_phonetic2.getString("src_str");
                        if(trans_result_phonetic2.has("trg_str"))mPhonetic.trg_str=trans_result_phonetic2.getString("trg_str");
                        alPhonetic.add(mPhonetic);
                    }
                    mTransResult.mPhonetic=alPhonetic;
                }
                if(trans_result.has("data")){
                    JSONArray trans_result_data=(JSONArray)trans_result.get("data");
                    ArrayList<Data> alData=new ArrayList<Data>();
                    for(int i=0;i<trans_result_data.length();i++){
                        Data mData=new Data();
                        JSONObject trans_result_data3=trans_result_data.getJSONObject(i);
                        if(trans_result_data3.has("dst"))mData.dst=trans_result_data3.getString("dst");
                        if(trans_result_data3.has("prefixWrap"))mData.prefixWrap=trans_result_data3.getInt("prefixWrap");
                        if(trans_result_data3.has("src"))mData.src=trans_result_data3.getString("src");
                        if(trans_result_data3.has("relation")){
                            JSONArray trans_result_data3_relation=trans_result_data3.getJSONArray("relation");
                            // The array is sized from the JSON length, so an empty relation gives
                            // a zero-length array, not null.
                            String relations[]=new String[trans_result_data3_relation.length()];
                            for(int j=0;j<trans_result_data3_relation.length();j++){
                                // getString converts numbers and booleans to their text, so
                                // relation items need not be JSON strings.
                                relations[j]=trans_result_data3_relation.getString(j);
                            }
                            mData.relation=relations;
                        }
                        if(trans_result_data3.has("result")){
                            // Only an array result is read; a result of any other type is ignored,
                            // and mData.result stays unset.
                            if(trans_result_data3.get("result") instanceof JSONArray){
                                JSONArray trans_result_data3_result=trans_result_data3.getJSONArray("result");
                                String Results[]=new String[trans_result_data3_result.length()];
                                for(int j=0;j<trans_result_data3_result.length();j++){
                                    Results[j]=trans_result_data3_result.getString(j);
                                }
                                mData.result=Results;
                            }
                        }
                        alData.add(mData);
                    }
                    mTransResult.data=alData;
                }
            }

            // dict_result must be a JSON object. Any other value, such as an array or a string,
            // skips the whole dictionary block without raising and leaves mDictResult empty.
            if(jsonRoot.has("dict_result")&& jsonRoot.get("dict_result") instanceof JSONObject) {
                JSONObject dict_result = (JSONObject) jsonRoot.get("dict_result");
                // alSymbols, alParts and alEntry are created once per dict_result, before the
                // simple_means and collins sections that fill them and hand them on.
                ArrayList<Symbols> alSymbols = new ArrayList<Symbols>();
                ArrayList<Parts> alParts = new ArrayList<Parts>();
                ArrayList<Entry> alEntry=new ArrayList<Entry>();
                // A value whose text form is empty is skipped here rather than failing in
                // getJSONObject. Any other non-object value still throws and ends parsing.
                if (dict_result.has("edict") && (dict_result.get("edict").toString().equals("")==false )) {
                    JSONObject dict_edict = dict_result.getJSONObject("edict");
                    EDict mEDict = new EDict();
                    if (dict_edict.has("word")) mEDict.word = dict_edict.getString("word");
                    if (dict_edict.has("item")) {
                        ArrayList<EDictItem> alEDictItem = new ArrayList<EDictItem>();
                        JSONArray dict_edict_item = dict_edict.getJSONArray("item");
                        for (int i = 0; i < dict_edict_item.length(); i++) {
                            EDictItem mEDictItem = new EDictItem();
                            JSONObject dict_edict_item2 = dict_edict_item.getJSONObject(i);
                            if (dict_edict_item2.has("pos"))
                                mEDictItem.pos = dict_edict_item2.getString("pos");
                            if (dict_edict_item2.has("tr_group")) {
                                ArrayList<EDictItemTrGroup> alEDictItemTrGroup = new ArrayList<EDictItemTrGroup>();
                                JSONArray dict_edict_item_tr_group = dict_edict_item2.getJSONArray("tr_group");
                                for (int j = 0; j < dict_edict_item_tr_group.length(); j++) {
                                    EDictItemTrGroup mEDictItemTrGroup = new EDictItemTrGroup();
                                    if (dict_edict_item_tr_group.getJSONObject(j).has("tr")) {
                                        ArrayList<String> tr = new ArrayList<String>();
                                        JSONArray Temp_tr = dict_edict_item_tr_group.getJSONObject(j).getJSONArray("tr");
                                        for (int k = 0; k < Temp_tr.length(); k++) {
                                            tr.add((String) Temp_tr.get(k));
                                        }
                                        mEDictItemTrGroup.tr = tr;
                                    }
                                    if (dict_edict_item_tr_group.getJSONObject(j).has("example")) {
                                        ArrayList<String> temp_example = new ArrayList<String>();
                                        JSONArray Temp_example = dict_edict_item_tr_group.getJSONObject(j).getJSONArray("example");
                                        for (int k = 0; k < Temp_example.length(); k++) {
                                            temp_example.add((String) Temp_example.get(k));
                                        }
                                        mEDictItemTrGroup.example = temp_example;
                                    }
                                    if (dict_edict_item_tr_group.getJSONObject(j).has("similar_word")) {
                                        ArrayList<String> temp_similar_word = new ArrayList<String>();
                                        JSONArray Temp_similar_word = dict_edict_item_tr_group.getJSONObject(j).getJSONArray("similar_word");
                                        for (int k = 0; k < Temp_similar_word.length(); k++) {
                                            temp_similar_word.add((String) Temp_similar_word.get(k));
                                        }
                                        mEDictItemTrGroup.similar_word = temp_similar_word;
                                    }
                                    alEDictItemTrGroup.add(mEDictItemTrGroup);
                                }
                                mEDictItem.mEDictItemTrGroup = alEDictItemTrGroup;
                            }
                            alEDictItem.add(mEDictItem);
                        }
                        mEDict.mEDictItem = alEDictItem;
                    }
                    // Each section is attached to mDictResult only after it has been read in full,
                    // so an exception inside a section leaves that section unset rather than half
                    // filled.
                    mDictResult.edict = mEDict;
                }
                // Oxford data nests as entry, then data, then data, then data. The third data
                // level holds OXFordEntryCategoryDate items, which can carry texts, before blocks
                // and a further data list of example items. Missing keys at any level leave that
                // field unset rather than an empty list.
                if (dict_result.has("oxford")) {
                    OXFord mOXFord = new OXFord();
                    JSONObject dict_oxford = dict_result.getJSONObject("oxford");
                    if (dict_oxford.has("entry")) {
                        ArrayList<OXFordEntry> alOXFordEntry = new ArrayList<OXFordEntry>();
                        JSONArray dict_oxford_entry = dict_oxford.getJSONArray("entry");
                        for (int i = 0; i < dict_oxford_entry.length(); i++) {
                            OXFordEntry mOXFordEntry = new OXFordEntry();
                            if (dict_oxford_entry.getJSONObject(i).has("tag"))
                                mOXFordEntry.tag = dict_oxford_entry.getJSONObject(i).getString("tag");
                            if (dict_oxford_entry.getJSONObject(i).has("name"))
                                mOXFordEntry.name = dict_oxford_entry.getJSONObject(i).getString("name");
                            if (dict_oxford_entry.getJSONObject(i).has("data")) {
                                JSONArray dict_oxford_entry_data = dict_oxford_entry.getJSONObject(i).getJSONArray("data");
                                ArrayList<OXFordEntryData> alOXFordEntryData = new ArrayList<OXFordEntryData>();
                                for (int j = 0; j < dict_oxford_entry_data.length(); j++) {
                                    OXFordEntryData mOXFordEntryData = new OXFordEntryData();
                                    if (dict_oxford_entry_data.getJSONObject(j).has("tag"))
                                        mOXFordEntryData.tag = dict_oxford_entry_data.getJSONObject(j).getString("tag");
                                    if (dict_oxford_entry_data.getJSONObject(j).has("data")) {
                                        ArrayList<OXFordEntryDataData> alOXFordEntryDataData = new ArrayList<OXFordEntryDataData>();
                                        JSONArray dict_oxford_entry_data_data = dict_oxford_entry_data.getJSONObject(j).getJSONArray("data");
                                        for (int k = 0; k < dict_oxford_entry_data_data.length(); k++) {
                                            OXFordEntryDataData mOXFordEntryDataData = new OXFordEntryDataData();
                                            if (dict_oxford_entry_data_data.getJSONObject(k).has("enText"))
                                                mOXFordEntryDataData.enText = dict_oxford_entry_data_data.getJSONObject(k).getString("enText");
                                            if (dict_oxford_entry_data_data.getJSONObject(k).has("chText"))
                                                mOXFordEntryDataData.chText = dict_oxford_entry_data_data.getJSONObject(k).getString("chText");
                                            if (dict_oxford_entry_data_data.getJSONObject(k).has("tag"))
                                                mOXFordEntryDataData.tag = dict_oxford_entry_data_data.getJSONObject(k).getString("tag");
                                            if (dict_oxford_entry_data_data.getJSONObject(k).has("n"))
                                                mOXFordEntryDataData.n = dict_oxford_entry_data_data.getJSONObject(k).getInt("n");
                                            if (dict_oxford_entry_data_data.getJSONObject(k).has("p"))
                                                mOXFordEntryDataData.p = dict_oxford_entry_data_data.getJSONObject(k).getString("p");
                                            if (dict_oxford_entry_data_data.getJSONObject(k).has("p_text"))
                                                mOXFordEntryDataData.p_text = dict_oxford_entry_data_data.getJSONObject(k).getString("p_text");
                                            if (dict_oxford_entry_data_data.getJSONObject(k).has("data")) {
                                                ArrayList<OXFordEntryCategoryDate> alOXFordEntryCategoryDate = new ArrayList<OXFordEntryCategoryDate>();
                                                JSONArray dict_oxford_data_data = dict_oxford_entry_data_data.getJSONObject(k).getJSONArray("data");
                                                for (int l = 0; l < dict_oxford_data_data.length(); l++) {
                                                    OXFordEntryCategoryDate mOXFordEntryCategoryDate = new OXFordEntryCategoryDate();
                                                    if (dict_oxford_data_data.getJSONObject(l).has("n"))
                                                        mOXFordEntryCategoryDate.n = dict_oxford_data_data.getJSONObject(l).getInt("n");
                                                    if (dict_oxford_data_data.getJSONObject(l).has("tag"))
                                                        mOXFordEntryCategoryDate.tag = dict_oxford_data_data.getJSONObject(l).getString("tag");
                                                    if (dict_oxford_data_data.getJSONObject(l).has("enText"))
                                                        mOXFordEntryCategoryDate.enText = dict_oxford_data_data.getJSONObject(l).getString("enText");
                                                    if (dict_oxford_data_data.getJSONObject(l).has("chText"))
                                                        mOXFordEntryCategoryDate.chText = dict_oxford_data_data.getJSONObject(l).getString("chText");
                                                    if (dict_oxford_data_data.getJSONObject(l).has("texts")) {
                                                        ArrayList<String> texts = new ArrayList<String>();
                                                        JSONArray dict_oxford_entry_data_data_data_texts = dict_oxford_data_data.getJSONObject(l).getJSONArray("texts");
                                                        for (int m = 0; m < dict_oxford_entry_data_data_data_texts.length(); m++) {
                                                            // toString accepts any element type, so a number in
                                                            // texts becomes its decimal text instead of failing
                                                            // a cast.
                                                            texts.add(dict_oxford_entry_data_data_data_texts.get(m).toString());
                                                        }
                                                        mOXFordEntryCategoryDate.texts = texts;
                                                    }
                                                    // A before block has the same shape here and inside
                                                    // each example item below, and both places read it
                                                    // with the same steps.
                                                    if (dict_oxford_data_data.getJSONObject(l).has("before")) {
                                                        ArrayList<OXFordEntryDataBefore> alOXFordEntryDatabefore = new ArrayList<OXFordEntryDataBefore>();
                                                        JSONArray dict_oxford_entry_data_data_data_before = dict_oxford_data_data.getJSONObject(l).getJSONArray("before");
                                                        for (int m = 0; m < dict_oxford_entry_data_data_data_before.length(); m++) {
                                                            OXFordEntryDataBefore mOXFordEntryDatabefore = new OXFordEntryDataBefore();
                                                            JSONObject dict_before_temp = dict_oxford_entry_data_data_data_before.getJSONObject(m);
                                                            if (dict_before_temp.has("tag"))
                                                                mOXFordEntryDatabefore.tag = dict_before_temp.getString("tag");
                                                            if (dict_before_temp.has("data")) {
                                                                ArrayList<OXFordEntryDataBeforeContent> alOXFordEntryDatabeforeContent = new ArrayList<OXFordEntryDataBeforeContent>();
                                                                JSONArray dict_before_temp_data = dict_before_temp.getJSONArray("data");
                                                                for (int n = 0; n < dict_before_temp_data.length(); n++) {
                                                                    OXFordEntryDataBeforeContent mOXFordEntryDatabeforeContent = new OXFordEntryDataBeforeContent();
                                                                    if (dict_before_temp_data.getJSONObject(n).has("gr"))
                                                                        mOXFordEntryDatabeforeContent.gr = dict_before_temp_data.getJSONObject(n).getString("gr");
                                                                    if (dict_before_temp_data.getJSONObject(n).has("data")) {
                                                                        ArrayList<OXFordEntryDataBeforeContentText> alOXFordEntryDataBeforeContentText = new ArrayList<OXFordEntryDataBeforeContentText>();
                                                                        JSONArray dict_before_temp_data_data = dict_before_temp_data.getJSONObject(n).getJSONArray("data");
                                                                        for (int p = 0; p < dict_before_temp_data_data.length(); p++) {
                                                                            OXFordEntryDataBeforeContentText mOXFordEntryDataBeforeContentText = new OXFordEntryDataBeforeContentText();
                                                                            if (dict_before_temp_data_data.getJSONObject(p).has("text"))
                                                                                mOXFordEntryDataBeforeContentText.text = dict_before_temp_data_data.getJSONObject(p).getString("text");
                                                                            if (dict_before_temp_data_data.getJSONObject(p).has("hoverText"))
                                                                                mOXFordEntryDataBeforeContentText.text = dict_before_temp_data_data.getJSONObject(p).getString("hoverText");
                                                                            alOXFordEntryDataBeforeContentText.add(mOXFordEntryDataBeforeContentText);
                                                                        }
                                                                        mOXFordEntryDatabeforeContent.mOXFordEntryDataBeforeContentText = alOXFordEntryDataBeforeContentText;
                                                                    }
                                                                    alOXFordEntryDatabeforeContent.add(mOXFordEntryDatabeforeContent);
                                                                }
                                                                mOXFordEntryDatabefore.mOXFordEntryDatabeforeContent = alOXFordEntryDatabeforeContent;
                                                            }
                                                            alOXFordEntryDatabefore.add(mOXFordEntryDatabefore);
                                                        }
                                                        mOXFordEntryCategoryDate.mOXFordEntryDatebefore = alOXFordEntryDatabefore;
                                                    }
                                                    // Inside a category item, "data" holds example items
                                                    // (OXFordEntryLiJuData), unlike the outer levels
                                                    // where "data" holds the next level of nesting.
                                                    if (dict_oxford_data_data.getJSONObject(l).has("data")) {
                                                        ArrayList<OXFordEntryLiJuData> alOXFordEntryLiJuData = new ArrayList<OXFordEntryLiJuData>();
                                                        JSONArray dict_oxford_data_data_data = dict_oxford_data_data.getJSONObject(l).getJSONArray("data");
                                                        for (int m = 0; m < dict_oxford_data_data_data.length(); m++) {
                                                            OXFordEntryLiJuData mOXFordEntryLiJuData = new OXFordEntryLiJuData();
                                                            if (dict_oxford_data_data_data.getJSONObject(m).has("tag"))
                                                                mOXFordEntryLiJuData.tag = dict_oxford_data_data_data.getJSONObject(m).getString("tag");
                                                            if (dict_oxford_data_data_data.getJSONObject(m).has("enText"))
                                                                mOXFordEntryLiJuData.enText = dict_oxford_data_data_data.getJSONObject(m).getString("enText");
                                                            if (dict_oxford_data_data_data.getJSONObject(m).has("chText"))
                                                                mOXFordEntryLiJuData.chText = dict_oxford_data_data_data.getJSONObject(m).getString("chText");
                                                            if (dict_oxford_data_data_data.getJSONObject(m).has("data")) {
                                                                ArrayList<OXFordEntryLiJuDataTitleData> alOXFordEntryLiJuDataTitleData = new ArrayList<OXFordEntryLiJuDataTitleData>();
                                                                JSONArray dict_oxford_data_data_data2 = dict_oxford_data_data_data.getJSONObject(m).getJSONArray("data");
                                                                for (int n = 0; n < dict_oxford_data_data_data2.length(); n++) {
                                                                    OXFordEntryLiJuDataTitleData mOXFordEntryLiJuDataTitleData = new OXFordEntryLiJuDataTitleData();
                                                                    if (dict_oxford_data_data_data2.getJSONObject(n).has("tag"))
                                                                        mOXFordEntryLiJuDataTitleData.tag = dict_oxford_data_data_data2.getJSONObject(n).getString("tag");
                                                                    if (dict_oxford_data_data_data2.getJSONObject(n).has("data")) {
                                                                        ArrayList<OXFordEntryLiJuDataTitleDataText> alOXFordEntryLiJuDataTitleDataText = new ArrayList<OXFordEntryLiJuDataTitleDataText>();
                                                                        JSONArray dict_oxford_entry_data_data_data_texts2 = dict_oxford_data_data_data2.getJSONObject(n).getJSONArray("data");
                                                                        for (int p = 0; p < dict_oxford_entry_data_data_data_texts2.length(); p++) {
                                                                            OXFordEntryLiJuDataTitleDataText mOXFordEntryLiJuDataTitleDataText = new OXFordEntryLiJuDataTitleDataText();
                                                                            if (dict_oxford_entry_data_data_data_texts2.getJSONObject(p).has("text"))
                                                                                mOXFordEntryLiJuDataTitleDataText.text = dict_oxford_entry_data_data_data_texts2.getJSONObject(p).getString("text");
                                                                            if (dict_oxford_entry_data_data_data_texts2.getJSONObject(p).has("hoverText"))
                                                                                mOXFordEntryLiJuDataTitleDataText.hoverText = dict_oxford_entry_data_data_data_texts2.getJSONObject(p).getString("hoverText");
                                                                            alOXFordEntryLiJuDataTitleDataText.add(mOXFordEntryLiJuDataTitleDataText);
                                                                        }
                                                                        mOXFordEntryLiJuDataTitleData.mOXFordEntryLiJuDataTitleDataText = alOXFordEntryLiJuDataTitleDataText;
                                                                    }
                                                                    alOXFordEntryLiJuDataTitleData.add(mOXFordEntryLiJuDataTitleData);
                                                                }
                                                                mOXFordEntryLiJuData.OXFordEntryLiJuDataTitleData = alOXFordEntryLiJuDataTitleData;
                                                            }
                                                            // Same before-block shape as in the category item
                                                            // above; the two readings are kept in step.
                                                            if (dict_oxford_data_data_data.getJSONObject(m).has("before")) {
                                                                ArrayList<OXFordEntryDataBefore> alOXFordEntryDatabefore = new ArrayList<OXFordEntryDataBefore>();
                                                                JSONArray dict_oxford_entry_data_data_data_before = dict_oxford_data_data_data.getJSONObject(m).getJSONArray("before");
                                                                for (int n = 0; n < dict_oxford_entry_data_data_data_before.length(); n++) {
                                                                    OXFordEntryDataBefore mOXFordEntryDatabefore = new OXFordEntryDataBefore();
                                                                    JSONObject dict_before_temp = dict_oxford_entry_data_data_data_before.getJSONObject(n);
                                                                    if (dict_before_temp.has("tag"))
                                                                        mOXFordEntryDatabefore.tag = dict_before_temp.getString("tag");
                                                                    if (dict_before_temp.has("data")) {
                                                                        ArrayList<OXFordEntryDataBeforeContent> alOXFordEntryDatabeforeContent = new ArrayList<OXFordEntryDataBeforeContent>();
                                                                        JSONArray dict_before_temp_data = dict_before_temp.getJSONArray("data");
                                                                        for (int p = 0; p < dict_before_temp_data.length(); p++) {
                                                                            OXFordEntryDataBeforeContent mOXFordEntryDatabeforeContent = new OXFordEntryDataBeforeContent();
                                                                            if (dict_before_temp_data.getJSONObject(p).has("gr"))
                                                                                mOXFordEntryDatabeforeContent.gr = dict_before_temp_data.getJSONObject(p).getString("gr");
                                                                            if (dict_before_temp_data.getJSONObject(p).has("data")) {
                                                                                ArrayList<OXFordEntryDataBeforeContentText> alOXFordEntryDataBeforeContentText = new ArrayList<OXFordEntryDataBeforeContentText>();
                                                                                JSONArray dict_before_temp_data_data = dict_before_temp_data.getJSONObject(p).getJSONArray("data");
                                                                                for (int q = 0; q < dict_before_temp_data_data.length(); q++) {
                                                                                    OXFordEntryDataBeforeContentText mOXFordEntryDataBeforeContentText = new OXFordEntryDataBeforeContentText();
                                                                                    if (dict_before_temp_data_data.getJSONObject(q).has("text"))
                                                                                        mOXFordEntryDataBeforeContentText.text = dict_before_temp_data_data.getJSONObject(q).getString("text");
                                                                                    if (dict_before_temp_data_data.getJSONObject(q).has("hoverText"))
                                                                                        mOXFordEntryDataBeforeContentText.text = dict_before_temp_data_data.getJSONObject(q).getString("hoverText");
                                                                                    alOXFordEntryDataBeforeContentText.add(mOXFordEntryDataBeforeContentText);
                                                                                }
                                                                                mOXFordEntryDatabeforeContent.mOXFordEntryDataBeforeContentText = alOXFordEntryDataBeforeContentText;
                                                                            }
                                                                            alOXFordEntryDatabeforeContent.add(mOXFordEntryDatabeforeContent);
                                                                        }
                                                                        mOXFordEntryDatabefore.mOXFordEntryDatabeforeContent = alOXFordEntryDatabeforeContent;
                                                                    }
                                                                    alOXFordEntryDatabefore.add(mOXFordEntryDatabefore);
                                                                }
                                                                mOXFordEntryLiJuData.mOXFordEntryDatebefore = alOXFordEntryDatabefore;
                                                            }
                                                            alOXFordEntryLiJuData.add(mOXFordEntryLiJuData);
                                                        }
                                                        mOXFordEntryCategoryDate.OXFordEntryLiJuData = alOXFordEntryLiJuData;
                                                    }
                                                    alOXFordEntryCategoryDate.add(mOXFordEntryCategoryDate);
                                                }
                                                mOXFordEntryDataData.mOXFordEntryCategoryDate = alOXFordEntryCategoryDate;
                                            }
                                            alOXFordEntryDataData.add(mOXFordEntryDataData);
                                        }
                                        mOXFordEntryData.mOXFordEntryDataData = alOXFordEntryDataData;
                                    }
                                    alOXFordEntryData.add(mOXFordEntryData);
                                }
                                mOXFordEntry.mOXFordEntryData = alOXFordEntryData;
                            }
                            alOXFordEntry.add(mOXFordEntry);
                        }
                        mOXFord.mOXFordEntry = alOXFordEntry;
                    }
                    mDictResult.oxford = mOXFord;
                }
                if (dict_result.has("collins")) {
                    Collins mCollins = new Collins();
                    JSONObject dict_collins = dict_result.getJSONObject("collins");
                    if (dict_collins.has("word_name"))
                        mCollins.mWordName = dict_collins.getString("word_name");
                    // Frequency and word id are stored as ints; a numeric string is accepted, and
                    // any other text throws.
                    if (dict_collins.has("frequence"))
                        mCollins.mFrequence = dict_collins.getInt("frequence");
                    if (dict_collins.has("word_emphasize"))
                        mCollins.mWordEmphasize = dict_collins.getString("word_emphasize");
                    if (dict_collins.has("word_id"))
                        mCollins.mWordID = dict_collins.getInt("word_id");
                    if (dict_collins.has("entry")) {
                        JSONArray dict_collins_entry = dict_collins.getJSONArray("entry");
                        for (int i = 0; i < dict_collins_entry.length(); i++) {
                            Entry mEntry = new Entry();
                            JSONObject dict_collins_entry2 = (JSONObject) dict_collins_entry.get(i);
                            if (dict_collins_entry2.has("entry_id"))
                                mEntry.mEntrID = dict_collins_entry2.getString("entry_id");
                            if (dict_collins_entry2.has("type"))
                                mEntry.mType = dict_collins_entry2.getString("type");
                            if (dict_collins_entry2.has("value")) {
                                JSONArray dict_collins_value = dict_collins_entry2.getJSONArray("value");
                                ArrayList<CollinsEntryValues> alCollinsEntryValues = new ArrayList<CollinsEntryValues>();
                                for (int j = 0; j < dict_collins_value.length(); j++) {
                                    CollinsEntryValues mCollinsEntryValues = new CollinsEntryValues();
                                    JSONObject dict_collins_value2 = (JSONObject) dict_collins_value.get(j);
                                    if (dict_collins_value2.has("boxr_value"))
                                        mCollinsEntryValues.mBoxrValue = dict_collins_value2.getString("boxr_value");
                                    if (dict_collins_value2.has("tran"))
                                        mCollinsEntryValues.mTran = dict_collins_value2.getString("tran");
                                    if (dict_collins_value2.has("def"))
                                        mCollinsEntryValues.mDef = dict_collins_value2.getString("def");
                                    if (dict_collins_value2.has("mean_id"))
                                        mCollinsEntryValues.mMeanID = dict_collins_value2.getString("mean_id");
                                    if (dict_collins_value2.has("posp")) {
                                        ArrayList<Posp> alPosp = new ArrayList<Posp>();
                                        JSONArray dict_collins_posp = dict_collins_value2.getJSONArray("posp");
                                        for (int k = 0; k < dict_collins_posp.length(); k++) {
                                            Posp mPosp = new Posp();
                                            JSONObject dict_collins_posp2 = (JSONObject) dict_collins_posp.get(k);
                                            // label is read without a has() check, so a posp item
                                            // lacking it throws JSONException and stops parsing of
                                            // everything after it.
                                            mPosp.mLabel = dict_collins_posp2.getString("label");
                                            alPosp.add(mPosp);
                                        }
                                        mCollinsEntryValues.mPosp = alPosp;
                                    }
                                    if (dict_collins_value2.has("gramarinfo")) {
                                        JSONArray dict_collins_gramarinfo = dict_collins_value2.getJSONArray("gramarinfo");
                                        ArrayList<Gramarinfo> alGramarinfo = new ArrayList<Gramarinfo>();
                                        for (int k = 0; k < dict_collins_gramarinfo.length(); k++) {
                                            Gramarinfo mGramarinfo = new Gramarinfo();
                                            if (dict_collins_gramarinfo.getJSONObject(k).has("tran"))
                                                mGramarinfo.tran = dict_collins_gramarinfo.getJSONObject(k).getString("tran");
                                            if (dict_collins_gramarinfo.getJSONObject(k).has("type"))
                                                mGramarinfo.type = dict_collins_gramarinfo.getJSONObject(k).getString("type");
                                            if (dict_collins_gramarinfo.getJSONObject(k).has("label"))
                                                mGramarinfo.label = dict_collins_gramarinfo.getJSONObject(k).getString("label");
                                            alGramarinfo.add(mGramarinfo);
                                        }
                                        mCollinsEntryValues.mGramarinfo = alGramarinfo;
                                    }
                                    if (dict_collins_value2.has("mean_type")) {
                                        JSONArray dict_collins_mean_type = dict_collins_value2.getJSONArray("mean_type");
                                        ArrayList<ValuesMeanType> alValuesMeanType = new ArrayList<ValuesMeanType>();
                                        for (int k = 0; k < dict_collins_mean_type.length(); k++) {
                                            ValuesMeanType mValuesMeanType = new ValuesMeanType();
                                            JSONObject dict_collins_mean_type2 = (JSONObject) dict_collins_mean_type.get(k);
                                            if (dict_collins_mean_type2.has("info_type"))
                                                mValuesMeanType.mInfoType = dict_collins_mean_type2.getString("info_type");
                                            if (dict_collins_mean_type2.has("info_id"))
                                                mValuesMeanType.mInfoID = dict_collins_mean_type2.getString("info_id");
                                            if (dict_collins_mean_type2.has("example")) {
                                                ArrayList<Example> alExample = new ArrayList<Example>();
                                                JSONArray dict_collins_example = dict_collins_mean_type2.getJSONArray("example");
                                                for (int l = 0; l < dict_collins_example.length(); l++) {
                                                    Example mExample = new Example();
                                                    JSONObject dict_collins_example2 = (JSONObject) dict_collins_example.get(l);
                                                    if (dict_collins_example2.has("example_id"))
                                                        mExample.mExampleId = dict_collins_example2.getString("example_id");
                                                    if (dict_collins_example2.has("tts_size"))
                                                        mExample.mTTsSize = dict_collins_example2.getString("tts_size");
                                                    if (dict_collins_example2.has("tran"))
                                                        mExample.mTran = dict_collins_example2.getString("tran");
                                                    if (dict_collins_example2.has("ex"))
                                                        mExample.mEx = dict_collins_example2.getString("ex");
                                                    if (dict_collins_example2.has("tts_mp3"))
                                                        mExample.mTTsMp3 = dict_collins_example2.getString("tts_mp3");
                                                    alExample.add(mExample);
                                                }
                                                mValuesMeanType.mExample = alExample;
                                            }
                                            alValuesMeanType.add(mValuesMeanType);
                                        }
                                        mCollinsEntryValues.mValuesMeanType = alValuesMeanType;
                                    }
                                    alCollinsEntryValues.add(mCollinsEntryValues);
                                }
                                mEntry.mCollinsEntryValues = alCollinsEntryValues;

                                alEntry.add(mEntry);
                            }
                        }
                    }
                    // mEntry is set even when "entry" is absent, so once a collins object exists
                    // its entry list is empty rather than null.
                    mCollins.mEntry = alEntry ;
                    mDictResult.collins = mCollins;
                }
                if (dict_result.has("from"))
                    mDictResult.from = dict_result.getString("from");
                if (dict_result.has("lang"))
                    mDictResult.lang = dict_result.getInt("lang");
                // Same empty-value guard as for edict, applied before getJSONObject.
                if (dict_result.has("zdict") && (dict_result.get("zdict").toString().equals("")==false ) ) {
                    JSONObject dict_zdict = dict_result.getJSONObject("zdict");
                    ZDict mZDict = new ZDict();
                    Simple mSimple = new Simple();
                    if (dict_zdict.has("word"))
                        mZDict.mWord=dict_zdict.getString("word");
                    if (dict_zdict.has("simple")) {
                        JSONObject dict_zdict_simple = dict_zdict.getJSONObject("simple");
                        if (dict_zdict_simple.has("chenyu"))
                            mSimple.chenyu = dict_zdict_simple.getString("chenyu");
                        if (dict_zdict_simple.has("means")) {
                            JSONArray dict_zdict_simple_means = dict_zdict_simple.getJSONArray("means");
                            ArrayList<Means> alMeans=new ArrayList<Means>();
                            for (int i = 0; i < dict_zdict_simple_means.length(); i++) {
                                JSONObject dict_zdict_simple_means2 = (JSONObject) dict_zdict_simple_means.get(i);
                                Means mMeans=new Means();
                                if (dict_zdict_simple_means2.has("pinyin"))
                                    mMeans.pinyin=dict_zdict_simple_means2.getString("pinyin");
                                if (dict_zdict_simple_means2.has("exp")) {
                                    ArrayList<Exp> alExp=new ArrayList<Exp>();
                                    JSONArray dict_zdict_simple_means_exp = dict_zdict_simple_means2.getJSONArray("exp");
                                    for (int j = 0; j < dict_zdict_simple_means_exp.length(); j++) {
                                        JSONObject dict_zdict_means_exp2 = (JSONObject) dict_zdict_simple_means_exp.get(j);
                                        Exp mExp=new Exp();
                                        ArrayList<Des> alDes=new ArrayList<Des>();
                                        if(dict_zdict_means_exp2.has("pos"))mExp.pos=dict_zdict_means_exp2.getString("pos");
                                        if(dict_zdict_means_exp2.has("des")){
                                            JSONArray dict_zdict_means_exp_des=dict_zdict_means_exp2.getJSONArray("des");
                                            for(int k=0;k<dict_zdict_means_exp_des.length();k++){
                                                Des mDes=new Des();
                                                JSONObject dict_zdict_means_exp_des2=(JSONObject)dict_zdict_means_exp_des.get(k);
                                                if(dict_zdict_means_exp_des2.has("main"))mDes.main=dict_zdict_means_exp_des2.getString("main");
                                                if (dict_zdict_means_exp_des2.has("sub")) {
                                                    JSONArray dict_zdict_means_exp_des_sub = dict_zdict_means_exp_des2.getJSONArray("sub");
                                                    ArrayList<String> sub = new ArrayList<String>();
                                                    for (int l = 0; l < dict_zdict_means_exp_des_sub.length(); l++) {
                                                        sub.add((String) dict_zdict_means_exp_des_sub.get(l));
                                                    }
                                                    mDes.sub=sub;
                                                    alDes.add(mDes);
                                                }
                                            }
                                        }
                                        mExp.des=alDes;
                                        alExp.add(mExp);
                                    }
                                    mMeans.exp=alExp;
                                }
                                alMeans.add(mMeans);
                            }
                            mSimple.means=alMeans;
                            mZDict.mSimple=mSimple;
                        }
                    }
                    if(dict_zdict.has("detail")){
                        Detail mDetail=new Detail();
                        JSONObject dict_zdict_detail=dict_zdict.getJSONObject("detail");
                        if(dict_zdict_detail.has("chenyu"))
                            mDetail.chenyu=dict_zdict_detail.getString("chenyu");
                        if(dict_zdict_detail.has("means")){
                            JSONArray dict_zdict_detail_means=dict_zdict_detail.getJSONArray("means");
                            ArrayList<Means> alMeans=new ArrayList<Means>();
                            for(int i=0;i<dict_zdict_detail_means.length();i++){
                                JSONObject dict_zdict_detail_means2=(JSONObject)dict_zdict_detail_means.get(i);
                                Means mMeans=new Means();
                                if (dict_zdict_detail_means2.has("pinyin"))
                                    mMeans.pinyin=dict_zdict_detail_means2.getString("pinyin");
                                if(dict_zdict_detail_means2.has("exp")) {
                                    ArrayList<Exp> alExp=new ArrayList<Exp>();
                                    JSONArray dict_zdict_detail_means_exp = dict_zdict_detail_means2.getJSONArray("exp");
                                    for (int j = 0; j < dict_zdict_detail_means_exp.length(); j++) {
                                        JSONObject dict_zdict_detail_means_exp2 = (JSONObject) dict_zdict_detail_means_exp.get(j);
                                        Exp mExp=new Exp();
                                        ArrayList<Des> alDes=new ArrayList<Des>();
                                        if(dict_zdict_detail_means_exp2.has("pos"))mExp.pos=dict_zdict_detail_means_exp2.getString("pos");
                                        if(dict_zdict_detail_means_exp2.has("des")){
                                            JSONArray dict_zdict_means_exp_des=dict_zdict_detail_means_exp2.getJSONArray("des");
                                            for(int k=0;k<dict_zdict_means_exp_des.length();k++){
                                                Des mDes=new Des();
                                                JSONObject dict_zdict_means_exp_des2=(JSONObject)dict_zdict_means_exp_des.get(k);
                                                if(dict_zdict_means_exp_des2.has("main"))mDes.main=dict_zdict_means_exp_des2.getString("main");
                                                if (dict_zdict_means_exp_des2.has("sub")) {
                                                    JSONArray dict_zdict_means_exp_des_sub = dict_zdict_means_exp_des2.getJSONArray("sub");
                                                    ArrayList<String> sub = new ArrayList<String>();
                                                    for (int l = 0; l < dict_zdict_means_exp_des_sub.length(); l++) {
                                                        sub.add((String) dict_zdict_means_exp_des_sub.get(l));
                                                    }
                                                    mDes.sub=sub;
                                                }
                                                alDes.add(mDes);
                                            }
                                        }
                                        mExp.des=alDes;
                                        alExp.add(mExp);
                                    }
                                    mMeans.exp=alExp;
                                    alMeans.add(mMeans);
                                }
                            }
                            mDetail.means=alMeans;
                            mZDict.mDetail=mDetail;
                        }
                    }
                    mDictResult.zdict=mZDict;
                }
                if (dict_result.has("simple_means")) {
                    SimpleMeans mSimpleMeans = new SimpleMeans();
                    Exchanges mExchanges = new Exchanges();
                    JSONObject dict_simple_means = dict_result.getJSONObject("simple_means");
                    if (dict_simple_means.has("word_name"))
                        mSimpleMeans.mWordName = dict_simple_means.getString("word_name");
                    if (dict_simple_means.has("from"))
                        mSimpleMeans.from = dict_simple_means.getString("from");
                    if (dict_simple_means.has("word_means")) {
                        JSONArray dict_simple_word_means = dict_simple_means.getJSONArray("word_means");
                        // Arrays here are sized from the JSON length, so an empty list in the
                        // reply gives a zero-length array, not null.
                        String wordMeans[] = new String[dict_simple_word_means.length()];
                        for (int i = 0; i < dict_simple_word_means.length(); i++)
                            wordMeans[i] = (String) dict_simple_word_means.get(i);
                        mSimpleMeans.mWordMeans = wordMeans;
                    }
                    if (dict_simple_means.has("items")) {
                        JSONArray dict_simple_items = dict_simple_means.getJSONArray("items");
                        String items[] = new String[dict_simple_items.length()];
                        for (int i = 0; i < dict_simple_items.length(); i++) {
                            items[i] = (String) dict_simple_items.get(i);
                        }
                        mSimpleMeans.mItems = items;
                    }
                    if (dict_simple_means.has("exchange")) {
                        JSONObject dict_simple_means_exchange = dict_simple_means.getJSONObject("exchange");
                        if (dict_simple_means_exchange.has("word_third"))
                            mExchanges.mWordThird = dict_simple_means_exchange.getString("word_third");
                        if (dict_simple_means_exchange.has("word_done"))
                            mExchanges.mWordDone = dict_simple_means_exchange.getString("word_done");
                        if (dict_simple_means_exchange.has("word_pl"))
                            mExchanges.mWordPl = dict_simple_means_exchange.getString("word_pl");
                        if (dict_simple_means_exchange.has("word_est"))
                            mExchanges.mWordEst = dict_simple_means_exchange.getString("word_est");
                        if (dict_simple_means_exchange.has("word_ing"))
                            mExchanges.mWordIng = dict_simple_means_exchange.getString("word_ing");
                        if (dict_simple_means_exchange.has("word_er"))
                            mExchanges.mWordEr = dict_simple_means_exchange.getString("word_er");
                        if (dict_simple_means_exchange.has("word_past"))
                            mExchanges.mWordPast = dict_simple_means_exchange.getString("word_past");
                        // mExchanges is attached only when exchange is present, and a form missing
                        // inside it stays unset.
                        mSimpleMeans.mExchanges = mExchanges;
                    }
                    if (dict_simple_means.has("tags")) {
                        Tags mTags = new Tags();
                        JSONObject dict_simple_means_tags = dict_simple_means.getJSONObject("tags");
                        if (dict_simple_means_tags.has("core")) {
                            JSONArray dict_simple_means_tags_core = dict_simple_means_tags.getJSONArray("core");
                            String core[] = new String[dict_simple_means_tags_core.length()];
                            for (int i = 0; i < dict_simple_means_tags_core.length(); i++)
                                core[i] = (String) dict_simple_means_tags_core.get(i);
                            mTags.mCore = core;
                        }
                        if (dict_simple_means_tags.has("other")) {
                            JSONArray dict_simple_means_tags_other = dict_simple_means_tags.getJSONArray("other");
                            String other[] = new String[dict_simple_means_tags_other.length()];
                            for (int i = 0; i < dict_simple_means_tags_other.length(); i++)
                                other[i] = (String) dict_simple_means_tags_other.get(i);
                            mTags.mOther = other;
                        }
                        // mTags is attached whenever tags is present, even if neither core nor
                        // other is in it.
                        mSimpleMeans.mTags = mTags;
                    }
                    if (dict_simple_means.has("symbols")) {
                        JSONArray dict_simple_means_symbols = dict_simple_means.getJSONArray("symbols");
                        for (int i = 0; i < dict_simple_means_symbols.length(); i++) {
                            JSONObject dict_simple_means_symbols2 = (JSONObject) dict_simple_means_symbols.get(i);
                            Symbols mSymbols = new Symbols();
                            if (dict_simple_means_symbols2.has("symbol_mp3"))
                                mSymbols.symbol_mp3 = dict_simple_means_symbols2.getString("symbol_mp3");
                            // Symbols come in two layouts. With word_symbol, parts carry part_name
                            // and object means parsed into DetailMeans. Without it, parts carry
                            // part and plain string means, next to the ph_ pronunciation fields.
                            if (dict_simple_means_symbols2.has("word_symbol")) {
                                mSymbols.mWorldSymbol = dict_simple_means_symbols2.getString("word_symbol");
                                if (dict_simple_means_symbols2.has("parts")) {
                                    JSONArray dict_simple_means_symbols2_parts = dict_simple_means_symbols2.getJSONArray("parts");
                                    for (int j = 0; j < dict_simple_means_symbols2_parts.length(); j++) {
                                        Parts mParts = new Parts();
                                        JSONObject dict_simple_symbols2_parts2 = (JSONObject) dict_simple_means_symbols2_parts.get(j);
                                        if (dict_simple_symbols2_parts2.has("part_name"))
                                            mParts.mPartName = dict_simple_symbols2_parts2.getString("part_name");
                                        if (dict_simple_symbols2_parts2.has("means")) {
                                            JSONArray dict_simple_symbols2_parts2_mean = dict_simple_symbols2_parts2.getJSONArray("means");
                                            ArrayList<DetailMeans> dict_simple_symbols2_parts2_mean_details = new ArrayList<DetailMeans>();
                                            for (int k = 0; k < dict_simple_symbols2_parts2_mean.length(); k++) {
                                                DetailMeans mDetailMeans = new DetailMeans();
                                                JSONObject dict_simple_symbols2_parts2_mean2 = (JSONObject) dict_simple_symbols2_parts2_mean.get(k);
                                                if (dict_simple_symbols2_parts2_mean2.has("beg_end"))
                                                    mDetailMeans.beg_end = dict_simple_symbols2_parts2_mean2.getString("beg_end");
                                                if (dict_simple_symbols2_parts2_mean2.has("has_mean"))
                                                    mDetailMeans.has_mean = dict_simple_symbols2_parts2_mean2.getString("has_mean");
                                                if (dict_simple_symbols2_parts2_mean2.has("text"))
                                                    mDetailMeans.text = dict_simple_symbols2_parts2_mean2.getString("text");
                                                if (dict_simple_symbols2_parts2_mean2.has("part"))
                                                    mDetailMeans.part = dict_simple_symbols2_parts2_mean2.getString("part");
                                                if (dict_simple_symbols2_parts2_mean2.has("exp"))
                                                    mDetailMeans.exp = dict_simple_symbols2_parts2_mean2.getString("exp");
                                                if (dict_simple_symbols2_parts2_mean2.has("word_mean"))
                                                    mDetailMeans.word_mean = dict_simple_symbols2_parts2_mean2.getString("word_mean");
                                                // split is the only field here read as an int. The
                                                // others are read with getString, which turns a
                                                // number into its text, so they accept numeric
                                                // values too.
                                                if (dict_simple_symbols2_parts2_mean2.has("split"))
                                                    mDetailMeans.split = dict_simple_symbols2_parts2_mean2.getInt("split");
                                                if (dict_simple_symbols2_parts2_mean2.has("means")) {
                                                    JSONArray means = dict_simple_symbols2_parts2_mean2.getJSONArray("means");
                                                    ArrayList<String> MeanString = new ArrayList<String>();
                                                    for (int l = 0; l < means.length(); l++) {
                                                        MeanString.add((String) means.get(l));
                                                    }
                                                    mDetailMeans.means = MeanString;
                                                }
                                                dict_simple_symbols2_parts2_mean_details.add(mDetailMeans);
                                            }
                                            mParts.mDetailMeans = dict_simple_symbols2_parts2_mean_details;
                                        }
                                        alParts.add(mParts);
                                    }
                                    mSymbols.mParts = alParts;
                                }
                            } else {
                                if (dict_simple_means_symbols2.has("ph_am_mp3"))
                                    mSymbols.mPhAmMp3 = dict_simple_means_symbols2.getString("ph_am_mp3");
                                if (dict_simple_means_symbols2.has("ph_am"))
                                    mSymbols.mPhAm = dict_simple_means_symbols2.getString("ph_am");
                                if (dict_simple_means_symbols2.has("ph_en_mp3"))
                                    mSymbols.mPhEnMp3 = dict_simple_means_symbols2.getString("ph_en_mp3");
                                if (dict_simple_means_symbols2.has("ph_en"))
                                    mSymbols.mPhEn = dict_simple_means_symbols2.getString("ph_en");
                                if (dict_simple_means_symbols2.has("ph_other"))
                                    mSymbols.mPhOther = dict_simple_means_symbols2.getString("ph_other");
                                if (dict_simple_means_symbols2.has("ph_tts_mp3"))
                                    mSymbols.mPhTTSMp3 = dict_simple_means_symbols2.getString("ph_tts_mp3");
                                if (dict_simple_means_symbols2.has("parts")) {
                                    JSONArray dict_simple_symbols2_parts = dict_simple_means_symbols2.getJSONArray("parts");
                                    for (int j = 0; j < dict_simple_symbols2_parts.length(); j++) {
                                        Parts mParts = new Parts();
                                        JSONObject dict_simple_symbols2_parts2 = (JSONObject) dict_simple_symbols2_parts.get(j);
                                        if (dict_simple_symbols2_parts2.has("part"))
                                            mParts.mPart = dict_simple_symbols2_parts2.getString("part");
                                        if (dict_simple_symbols2_parts2.has("means")) {
                                            JSONArray means = dict_simple_symbols2_parts2.getJSONArray("means");
                                            ArrayList<String> MeanString = new ArrayList<String>();
                                            for (int l = 0; l < means.length(); l++) {
                                                MeanString.add((String) means.get(l));
                                            }
                                            mParts.mMeans = MeanString;
                                        }
                                        alParts.add(mParts);
                                    }
                                    mSymbols.mParts = alParts;
                                }
                            }
                            alSymbols.add(mSymbols);
                        }
                        mSimpleMeans.mSymbols = alSymbols;
                    }
                    // is_CRI is read as an int; a numeric string is also accepted.
                    if (dict_simple_means.has("is_CRI"))
                        mSimpleMeans.mIsCRI = dict_simple_means.getInt("is_CRI");
                    mDictResult.simple_means = mSimpleMeans;
                }
                if (dict_result.has("usecase")) {
                    Usecase mUsecase = new Usecase();
                    JSONObject dict_usecase = dict_result.getJSONObject("usecase");
                    if (dict_usecase.has("collocation")) {
                        Collocation mCollocation = new Collocation();
                        JSONObject dict_usecase_collocation = dict_usecase.getJSONObject("collocation");
                        if (dict_usecase_collocation.has("desc"))
                            mCollocation.desc = dict_usecase_collocation.getString("desc");
                        if (dict_usecase_collocation.has("data")) {
                            ArrayList<UsecaseCollocationData> alUsecaseCollocationData = new ArrayList<UsecaseCollocationData>();
                            JSONArray dict_usecase_collocation_data = dict_usecase_collocation.getJSONArray("data");
                            for (int i = 0; i < dict_usecase_collocation_data.length(); i++) {
                                UsecaseCollocationData mUsecaseCollocationData = new UsecaseCollocationData();
                                if (dict_usecase_collocation_data.getJSONObject(i).has("p"))
                                    mUsecaseCollocationData.p = dict_usecase_collocation_data.getJSONObject(i).getString("p");
                                if (dict_usecase_collocation_data.getJSONObject(i).has("ex")) {
                                    ArrayList<UsecaseCollocationDataEx> alUsecaseCollocationDataEx = new ArrayList<UsecaseCollocationDataEx>();
                                    JSONArray dict_usecase_collocation_data_ex = dict_usecase_collocation_data.getJSONObject(i).getJSONArray("ex");
                                    for (int j = 0; j < dict_usecase_collocation_data_ex.length(); j++) {
                                        UsecaseCollocationDataEx mUsecaseCollocationDataEx = new UsecaseCollocationDataEx();
                                        if (dict_usecase_collocation_data_ex.getJSONObject(j).has("en"))
                                            mUsecaseCollocationDataEx.en = dict_usecase_collocation_data_ex.getJSONObject(j).getString("en");
                                        if (dict_usecase_collocation_data_ex.getJSONObject(j).has("zh"))
                                            mUsecaseCollocationDataEx.zh = dict_usecase_collocation_data_ex.getJSONObject(j).getString("zh");
                                        alUsecaseCollocationDataEx.add(mUsecaseCollocationDataEx);
                                    }
                                    mUsecaseCollocationData.ex = alUsecaseCollocationDataEx;
                                }
                                alUsecaseCollocationData.add(mUsecaseCollocationData);
                            }
                            mCollocation.mUsecaseCollocationData = alUsecaseCollocationData;
                        }
                        mUsecase.mCollocation = mCollocation;
                    }
                    // collocation above is a single object, while idiom is an array of items, each
                    // with its own nested data lists.
                    if (dict_usecase.has("idiom")) {
                        ArrayList<Idiom> alIdiom = new ArrayList<Idiom>();
                        JSONArray dict_usecase_idiom = dict_usecase.getJSONArray("idiom");
                        for (int i = 0; i < dict_usecase_idiom.length(); i++) {
                            Idiom mIdiom = new Idiom();
                            if (dict_usecase_idiom.getJSONObject(i).has("p"))
                                mIdiom.p = dict_usecase_idiom.getJSONObject(i).getString("p");
                            if (dict_usecase_idiom.getJSONObject(i).has("tag"))
                                mIdiom.tag = dict_usecase_idiom.getJSONObject(i).getString("tag");
                            if (dict_usecase_idiom.getJSONObject(i).has("data")) {
                                ArrayList<IdiomData> alIdiomData = new ArrayList<IdiomData>();
                                JSONArray dict_usecase_idiom_data = dict_usecase_idiom.getJSONObject(i).getJSONArray("data");
                                for (int j = 0; j < dict_usecase_idiom_data.length(); j++) {
                                    IdiomData mIdiomData = new IdiomData();
                                    if (dict_usecase_idiom_data.getJSONObject(j).has("tag"))
                                        mIdiomData.tag = dict_usecase_idiom_data.getJSONObject(j).getString("tag");
                                    if (dict_usecase_idiom_data.getJSONObject(j).has("data")) {
                                        ArrayList<IdiomDataContent> alIdiomDataContent = new ArrayList<IdiomDataContent>();
                                        JSONArray dict_usecase_idiom_data_id = dict_usecase_idiom_data.getJSONObject(j).getJSONArray("data");
                                        for (int k = 0; k < dict_usecase_idiom_data_id.length(); k++) {
                                            IdiomDataContent mIdiomDataContent = new IdiomDataContent();
                                            if (dict_usecase_idiom_data_id.getJSONObject(k).has("tag"))
                                                mIdiomDataContent.tag = dict_usecase_idiom_data_id.getJSONObject(k).getString("tag");
                                            if (dict_usecase_idiom_data_id.getJSONObject(k).has("enText"))
                                                mIdiomDataContent.enText = dict_usecase_idiom_data_id.getJSONObject(k).getString("enText");
                                            if (dict_usecase_idiom_data_id.getJSONObject(k).has("chText"))
                                                mIdiomDataContent.chText = dict_usecase_idiom_data_id.getJSONObject(k).getString("chText");
                                            alIdiomDataContent.add(mIdiomDataContent);
                                        }
                                        mIdiomData.mIdiomDataContent = alIdiomDataContent;
                                    }
                                    alIdiomData.add(mIdiomData);
                                }
                                mIdiom.IdiomData = alIdiomData;
                            }
                            alIdiom.add(mIdiom);
                        }
                        mUsecase.mIdiom = alIdiom;
                    }
                    mDictResult.usecase = mUsecase;
                }
                if (dict_result.has("synonym")) {
                    ArrayList<Synonym> alSynonym = new ArrayList<Synonym>();
                    // synonym is an array at this level, unlike the other dictionary sections, so
                    // getJSONArray throws if it arrives as an object.
                    JSONArray dict_synonym = dict_result.getJSONArray("synonym");
                    for (int i = 0; i < dict_synonym.length(); i++) {
                        Synonym mSynonym = new Synonym();
                        if (dict_synonym.getJSONObject(i).has("guide"))
                            mSynonym.guide = dict_synonym.getJSONObject(i).getString("guide");
                        if (dict_synonym.getJSONObject(i).has("words")) {
                            JSONArray dict_synonym_words = dict_synonym.getJSONObject(i).getJSONArray("words");
                            ArrayList<String> alWords = new ArrayList<String>();
                            for (int j = 0; j < dict_synonym_words.length(); j++) {
                                // toString accepts any element type, so numeric words are kept as
                                // text.
                                alWords.add(dict_synonym_words.get(j).toString());
                            }
                            mSynonym.words = alWords;
                        }
                        if (dict_synonym.getJSONObject(i).has("synonyms")) {
                            ArrayList<SynonymData> alSynonymdata = new ArrayList<SynonymData>();
                            JSONArray dict_synonym_synonyms = dict_synonym.getJSONObject(i).getJSONArray("synonyms");
                            for (int j = 0; j < dict_synonym_synonyms.length(); j++) {
                                SynonymData mSynonymdata = new SynonymData();
                                if (dict_synonym_synonyms.getJSONObject(j).has("tips"))
                                    mSynonymdata.tips = dict_synonym_synonyms.getJSONObject(j).getString("tips");
                                if (dict_synonym_synonyms.getJSONObject(j).has("bx"))
                                    mSynonymdata.bx = dict_synonym_synonyms.getJSONObject(j).getString("bx");
                                if (dict_synonym_synonyms.getJSONObject(j).has("syn")) {
                                    SynonymDataSynWords mSynonymDataSynWords = new SynonymDataSynWords();
                                    JSONObject dict_synonym_synonyms_data_syn = dict_synonym_synonyms.getJSONObject(j).getJSONObject("syn");
                                    if (dict_synonym_synonyms_data_syn.has("p"))
                                        mSynonymDataSynWords.p = dict_synonym_synonyms_data_syn.getString("p");
                                    if (dict_synonym_synonyms_data_syn.has("word"))
                                        mSynonymDataSynWords.word = dict_synonym_synonyms_data_syn.getString("word");
                                    if (dict_synonym_synonyms_data_syn.has("d")) {
                                        JSONArray dict_synonym_synonym_data_syn_d = dict_synonym_synonyms_data_syn.getJSONArray("d");
                                        ArrayList<String> alD = new ArrayList<String>();
                                        for (int k = 0; k < dict_synonym_synonym_data_syn_d.length(); k++) {
                                            // getString converts non-string items to text, so
                                            // explanations need not be JSON strings.
                                            alD.add(dict_synonym_synonym_data_syn_d.getString(k));
                                        }
                                        mSynonymDataSynWords.mSynonymDataSynWordsExplain = alD;
                                    }
                                    mSynonymdata.mSynonymDataSynWords = mSynonymDataSynWords;
                                }
                                if (dict_synonym_synonyms.getJSONObject(j).has("ex")) {
                                    ArrayList<SynonymDataEx> alSynonymDataEx = new ArrayList<SynonymDataEx>();
                                    JSONArray dict_synonym_synonym_ex = dict_synonym_synonyms.getJSONObject(j).getJSONArray("ex");
                                    for (int k = 0; k < dict_synonym_synonym_ex.length(); k++) {
                                        SynonymDataEx mSynonymDataEx = new SynonymDataEx();
                                        if (dict_synonym_synonym_ex.getJSONObject(k).has("enText"))
                                            mSynonymDataEx.enText = dict_synonym_synonym_ex.getJSONObject(k).getString("enText");
                                        if (dict_synonym_synonym_ex.getJSONObject(k).has("chText"))
                                            mSynonymDataEx.chText = dict_synonym_synonym_ex.getJSONObject(k).getString("chText");
                                        alSynonymDataEx.add(mSynonymDataEx);
                                    }
                                    mSynonymdata.SynonymDataEx = alSynonymDataEx;
                                }
                                alSynonymdata.add(mSynonymdata);
                            }
                            mSynonym.mSynonymData = alSynonymdata;
                        }
                        alSynonym.add(mSynonym);
                    }
                    mDictResult.synonym = alSynonym;
                }
                if (dict_result.has("synthesize_means")) {
                    SynthesizeMeans mSynthesizeMeans = new SynthesizeMeans();
                    JSONObject dict_synthesize_means = dict_result.getJSONObject("synthesize_means");
                    if (dict_synthesize_means.has("word_name"))
                        mSynthesizeMeans.word_name = dict_synthesize_means.getString("word_name");
                    if (dict_synthesize_means.has("word_id"))
                        mSynthesizeMeans.word_id = dict_synthesize_means.getString("word_id");
                    if (dict_synthesize_means.has("symbols")) {
                        ArrayList<SynthesizeSymbols> alSynthesizeSymbols = new ArrayList<SynthesizeSymbols>();
                        JSONArray dict_synthesize_means_symbols = dict_synthesize_means.getJSONArray("symbols");
                        for (int i = 0; i < dict_synthesize_means_symbols.length(); i++) {
                            SynthesizeSymbols mSynthesizeSymbols = new SynthesizeSymbols();
                            if (dict_synthesize_means_symbols.getJSONObject(i).has("symbol_id"))
                                mSynthesizeSymbols.symbol_id = dict_synthesize_means_symbols.getJSONObject(i).getInt("symbol_id");
                            if (dict_synthesize_means_symbols.getJSONObject(i).has("xg"))
                                mSynthesizeSymbols.xg = dict_synthesize_means_symbols.getJSONObject(i).getString("xg");
                            if (dict_synthesize_means_symbols.getJSONObject(i).has("word_symbol"))
                                mSynthesizeSymbols.word_symbol = dict_synthesize_means_symbols.getJSONObject(i).getString("word_symbol");
                            if (dict_synthesize_means_symbols.getJSONObject(i).has("word_id"))
                                mSynthesizeSymbols.word_id = dict_synthesize_means_symbols.getJSONObject(i).getInt("word_id");
                            if (dict_synthesize_means_symbols.getJSONObject(i).has("cys")) {
                                ArrayList<CYSMeans> alCYSMeans = new ArrayList<CYSMeans>();
                                JSONArray dict_synthesize_means_cys = dict_synthesize_means_symbols.getJSONObject(i).getJSONArray("cys");
                                for (int j = 0; j < dict_synthesize_means_cys.length(); j++) {
                                    CYSMeans mCYSMeans = new CYSMeans();
                                    if (dict_synthesize_means_cys.getJSONObject(j).has("means")) {
                                        ArrayList<SynthesizeSymbolsPartsMeans> alSynthesizeSymbolsPartsMeans = new ArrayList<SynthesizeSymbolsPartsMeans>();
                                        JSONArray dict_synthesize_means_cys_means = dict_synthesize_means_cys.getJSONObject(j).getJSONArray("means");
                                        for (int k = 0; k < dict_synthesize_means_cys_means.length(); k++) {
                                            SynthesizeSymbolsPartsMeans mSynthesizeSymbolsPartsMeans = new SynthesizeSymbolsPartsMeans();
                                            if (dict_synthesize_means_cys_means.getJSONObject(k).has("mean_id"))
                                                mSynthesizeSymbolsPartsMeans.mean_id = dict_synthesize_means_cys_means.getJSONObject(k).getString("mean_id");
                                            if (dict_synthesize_means_cys_means.getJSONObject(k).has("part_id"))
                                                mSynthesizeSymbolsPartsMeans.part_id = dict_synthesize_means_cys_means.getJSONObject(k).getString("part_id");
                                            if (dict_synthesize_means_cys_means.getJSONObject(k).has("cy_id"))
                                                mSynthesizeSymbolsPartsMeans.cy_id = dict_synthesize_means_cys_means.getJSONObject(k).getString("cy_id");
                                            if (dict_synthesize_means_cys_means.getJSONObject(k).has("word_mean"))
                                                mSynthesizeSymbolsPartsMeans.word_mean = dict_synthesize_means_cys_means.getJSONObject(k).getString("word_mean");
                                            if (dict_synthesize_means_cys_means.getJSONObject(k).has("ljs")) {
                                                ArrayList<SynthesizeSymbolsPartsMeansljs> alSynthesizeSymbolsPartsMeansljs = new ArrayList<SynthesizeSymbolsPartsMeansljs>();
                                                JSONArray dict_synthesize_means_cys_means_ljs = dict_synthesize_means_cys_means.getJSONObject(k).getJSONArray("ljs");
                                                for (int l = 0; l < dict_synthesize_means_cys_means_ljs.length(); l++) {
                                                    SynthesizeSymbolsPartsMeansljs mSynthesizeSymbolsPartsMeansljs = new SynthesizeSymbolsPartsMeansljs();
                                                    // In ljs items, mean_id and lj_id are read as ints,
                                                    // whereas the enclosing means item reads mean_id as
                                                    // a string.
                                                    if (dict_synthesize_means_cys_means_ljs.getJSONObject(l).has("mean_id"))
                                                        mSynthesizeSymbolsPartsMeansljs.mean_id = dict_synthesize_means_cys_means_ljs.getJSONObject(l).getInt("mean_id");
                                                    if (dict_synthesize_means_cys_means_ljs.getJSONObject(l).has("lj_id"))
                                                        mSynthesizeSymbolsPartsMeansljs.lj_id = dict_synthesize_means_cys_means_ljs.getJSONObject(l).getInt("lj_id");
                                                    if (dict_synthesize_means_cys_means_ljs.getJSONObject(l).has("ls"))
                                                        mSynthesizeSymbolsPartsMeansljs.ls = dict_synthesize_means_cys_means_ljs.getJSONObject(l).getString("ls");
                                                    if (dict_synthesize_means_cys_means_ljs.getJSONObject(l).has("ly"))
                                                        mSynthesizeSymbolsPartsMeansljs.ly = dict_synthesize_means_cys_means_ljs.getJSONObject(l).getString("ly");
                                                    alSynthesizeSymbolsPartsMeansljs.add(mSynthesizeSymbolsPartsMeansljs);
                                                }
                                                mSynthesizeSymbolsPartsMeans.ljs = alSynthesizeSymbolsPartsMeansljs;
                                            }
                                            alSynthesizeSymbolsPartsMeans.add(mSynthesizeSymbolsPartsMeans);
                                        }
                                        mCYSMeans.means = alSynthesizeSymbolsPartsMeans;
                                    }
                                    alCYSMeans.add(mCYSMeans);
                                }
                                mSynthesizeSymbols.cys = alCYSMeans;
                            }
                            if (dict_synthesize_means_symbols.getJSONObject(i).has("parts")) {
                                ArrayList<SynthesizeSymbolsParts> alSynthesizeSymbolsParts = new ArrayList<SynthesizeSymbolsParts>();
                                JSONArray dict_synthesize_means_parts = dict_synthesize_means_symbols.getJSONObject(i).getJSONArray("parts");
                                for (int j = 0; j < dict_synthesize_means_parts.length(); j++) {
                                    SynthesizeSymbolsParts mSynthesizeSymbolsParts = new SynthesizeSymbolsParts();
                                    if (dict_synthesize_means_parts.getJSONObject(j).has("part_name"))
                                        mSynthesizeSymbolsParts.part_name = dict_synthesize_means_parts.getJSONObject(j).getString("part_name");
                                    if (dict_synthesize_means_parts.getJSONObject(j).has("means")) {
                                        ArrayList<SynthesizeSymbolsPartsMeans> alSynthesizeSymbolsPartsMeans = new ArrayList<SynthesizeSymbolsPartsMeans>();
                                        JSONArray dict_synthesize_means_part_means = dict_synthesize_means_parts.getJSONObject(j).getJSONArray("means");
                                        for (int k = 0; k < dict_synthesize_means_part_means.length(); k++) {
                                            SynthesizeSymbolsPartsMeans mSynthesizeSymbolsPartsMeans = new SynthesizeSymbolsPartsMeans();
                                            if (dict_synthesize_means_part_means.getJSONObject(k).has("mean_id"))
                                                mSynthesizeSymbolsPartsMeans.mean_id = dict_synthesize_means_part_means.getJSONObject(k).getString("mean_id");
                                            if (dict_synthesize_means_part_means.getJSONObject(k).has("cy_id"))
                                                mSynthesizeSymbolsPartsMeans.cy_id = dict_synthesize_means_part_means.getJSONObject(k).getString("cy_id");
                                            if (dict_synthesize_means_part_means.getJSONObject(k).has("word_mean"))
                                                mSynthesizeSymbolsPartsMeans.word_mean = dict_synthesize_means_part_means.getJSONObject(k).getString("word_mean");
                                            if (dict_synthesize_means_part_means.getJSONObject(k).has("ljs")) {
                                                ArrayList<SynthesizeSymbolsPartsMeansljs> alSynthesizeSymbolsPartsMeansljs = new ArrayList<SynthesizeSymbolsPartsMeansljs>();
                                                JSONArray dict_synthesize_means_part_means_ljs = dict_synthesize_means_part_means.getJSONObject(k).getJSONArray("ljs");
                                                for (int l = 0; l < dict_synthesize_means_part_means_ljs.length(); l++) {
                                                    SynthesizeSymbolsPartsMeansljs mSynthesizeSymbolsPartsMeansljs = new SynthesizeSymbolsPartsMeansljs();
                                                    if (dict_synthesize_means_part_means_ljs.getJSONObject(l).has("mean_id"))
                                                        mSynthesizeSymbolsPartsMeansljs.mean_id = dict_synthesize_means_part_means_ljs.getJSONObject(l).getInt("mean_id");
                                                    if (dict_synthesize_means_part_means_ljs.getJSONObject(l).has("lj_id"))
                                                        mSynthesizeSymbolsPartsMeansljs.lj_id = dict_synthesize_means_part_means_ljs.getJSONObject(l).getInt("lj_id");
                                                    if (dict_synthesize_means_part_means_ljs.getJSONObject(l).has("ls"))
                                                        mSynthesizeSymbolsPartsMeansljs.ls = dict_synthesize_means_part_means_ljs.getJSONObject(l).getString("ls");
                                                    if (dict_synthesize_means_part_means_ljs.getJSONObject(l).has("ly"))
                                                        mSynthesizeSymbolsPartsMeansljs.ly = dict_synthesize_means_part_means_ljs.getJSONObject(l).getString("ly");
                                                    alSynthesizeSymbolsPartsMeansljs.add(mSynthesizeSymbolsPartsMeansljs);
                                                }
                                                mSynthesizeSymbolsPartsMeans.ljs = alSynthesizeSymbolsPartsMeansljs;
                                            }
                                            alSynthesizeSymbolsPartsMeans.add(mSynthesizeSymbolsPartsMeans);
                                        }
                                        mSynthesizeSymbolsParts.means = alSynthesizeSymbolsPartsMeans;
                                    }
                                    alSynthesizeSymbolsParts.add(mSynthesizeSymbolsParts);
                                }
                                mSynthesizeSymbols.parts = alSynthesizeSymbolsParts;
                            }
                            alSynthesizeSymbols.add(mSynthesizeSymbols);
                        }
                        mSynthesizeMeans.symbols = alSynthesizeSymbols;
                    }
                    mDictResult.synthesize_means = mSynthesizeMeans;
                }
            }
            // Same type guard as for dict_result: a liju_result that is not an object leaves
            // mLijuResult empty.
            if(jsonRoot.has("liju_result")&& jsonRoot.get("liju_result") instanceof JSONObject){
                JSONObject liju_result=(JSONObject)jsonRoot.get("liju_result");
                // get throws JSONException when "double" is absent. That ends the method, but the
                // translation and dictionary results filled above are kept, and mLijuResult stays
                // the empty object made at the start.
                Object obj= liju_result.get("double");
                JsonParser parser= new JsonParser();
                // The "double" value is turned back into text and parsed again with Gson. An
                // embedded array and a string holding array text therefore both reach the same
                // JsonArray path. A value that parses to anything other than an array skips the
                // sentence, tag and single reading below. Gson reports bad text with unchecked
                // exceptions, which the JSONException handler at the end of this method does not
                // catch.
                JsonElement el = parser.parse(String.valueOf(obj));
                if (el.isJsonArray()){
                    JsonArray ja = el.getAsJsonArray();
                    ArrayList<LijuSentence> alLijuSentence=new ArrayList<LijuSentence>();
                    // Every element of the outer array must itself be an array; getAsJsonArray
                    // throws an unchecked IllegalStateException otherwise.
                    for(int i=0;i<ja.size();i++){
                        LijuSentence mLijuSentence=new LijuSentence();
                        SrcSentence mSrcSentence=new SrcSentence();
                        DestSentence mDestSentence=new DestSentence();
                        // An entry with one part or none still adds a LijuSentence. It holds empty
                        // SrcSentence and DestSentence objects and no mFrom, so the list has one
                        // item per entry of the reply.
                        if(ja.get(i).getAsJsonArray().size()>1) {
                            // Part 0 of an entry holds the source tokens, part 1 the target tokens
                            // and part 2 the source label read below.
                            JsonArray ja_0 = ja.get(i).getAsJsonArray().get(0).getAsJsonArray();
                            String sentence="";
                            for(int j=0;j<ja_0.size();j++){
                                sentence+=ja_0.get(j).getAsJsonArray().get(0).getAsString();
                                if(!mBaiduSrc.equals("zh"))sentence+=" ";
                            }
                            mSrcSentence.mSentenceWord=sentence;
                            JsonArray ja_1 = ja.get(i).getAsJsonArray().get(1).getAsJsonArray();
                            sentence="";
                            for(int j=0;j<ja_1.size();j++){
                                sentence+=ja_1.get(j).getAsJsonArray().get(0).getAsString();
                                // Same joining rule as the source side, but keyed on mBaiduDest,
                                // since the target language decides whether its words are
                                // separated by spaces.
                                if(!mBaiduDest.equals("zh"))sentence+=" ";
                            }
                            mDestSentence.mSentenceWord=sentence;
                            // toString gives the element's JSON text, so a string value keeps its
                            // quote characters. A source written as "abc" in the reply is stored
                            // with the quotes included, not as the bare abc.
                            mLijuSentence.mFrom=ja.get(i).getAsJsonArray().get(2).toString();
                        }
                        mLijuSentence.mSrcSentence=mSrcSentence;
                        mLijuSentence.mDestSentence=mDestSentence;
                        alLijuSentence.add(mLijuSentence);
                    }
                    // The sentence list is assigned only after every entry has been read, so a
                    // failure inside the loop leaves mLijuSentence unset.
                    mLijuResult.mLijuSentence=alLijuSentence;
                    // tag and single are only read when "double" parsed as an array; otherwise
                    // they are ignored even if present.
                    if(liju_result.has("tag")){
                        JSONArray liju_result_tag=liju_result.getJSONArray("tag");
                        ArrayList<String> lijuResultTag=new ArrayList<String>();
                        for(int j=0;j<liju_result_tag.length();j++){
                            lijuResultTag.add((String) liju_result_tag.get(j));
                        }
                        mLijuResult.mTag=lijuResultTag;
                    }
                    if(liju_result.has("single")){
                        // getString converts a non-string value to its text, so single is always
                        // stored as a String when present.
                        String single=liju_result.getString("single");
                        mLijuResult.mSingle=single;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
