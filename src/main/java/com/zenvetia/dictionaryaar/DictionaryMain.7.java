package com.zenvetia.dictionaryaar;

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
 * Turns one translation response, given as JSON text, into three result holders: the plain
 * translation, the dictionary entry and the example sentences. Parsing lives in
 * parserBaiduResultJson, and the results stay in fields until the next call.
 */
public class DictionaryMain {


    /**
     * These holders are replaced with new, empty objects on every parse call, so they hold only
     * the latest response. A section absent from that response stays at the object's defaults.
     */
    private TransResult mTransResult;
    private DictResult mDictResult;
    private LijuResult mLijuResult;

    /**
     * Language codes of the source and target side. The example-sentence step compares each with
     * "zh" to decide whether tokens are joined with spaces.
     */
    private String mBaiduSrc, mBaiduDest;

    /**
     * Parses result and fills mTransResult, mDictResult and mLijuResult. Returns 0 only when
     * result cannot be read as a JSON object. Otherwise it returns 1, even when a JSONException
     * stops parsing partway. Each optional key is read only when present, so a missing key leaves
     * the matching field at its default rather than failing.
     */
    private int parserBaiduResultJson(String result)
    {
        JSONObject jsonObj = null;
        // Any exception here is only logged and leaves jsonObj null. This covers malformed text, a
        // top-level array and a null string.
        try {
            jsonObj = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The holders are replaced before the null check, so even a failed parse drops the
        // previous response instead of leaving stale data in the fields.
        mTransResult = new TransResult();
        mDictResult = new DictResult();
        mLijuResult = new LijuResult();

        // Unparsable input ends here with fresh, empty holders in place and 0 returned to the
        // caller.
        if (jsonObj == null){
            return 0;
        }

        // One try block covers every section, in the order trans, dict, liju. The first
        // JSONException, such as a key holding the wrong type, ends all later parsing. Whatever
        // was already assigned to the holders is kept. Each section object is attached only after
        // it is fully built, so the section being read when the exception hits stays unset. Other
        // runtime exceptions, such as a ClassCastException from the String casts below, are not
        // caught here and leave the method.
        try {
            if (jsonObj.has("trans_result")) {
                // This is a cast rather than getJSONObject, so a trans_result that is not an
                // object raises ClassCastException, which the catch below does not handle.
                JSONObject transObj = (JSONObject) jsonObj.get("trans_result");
                if (transObj.has("from")) {
                    mTransResult.from = transObj.getString("from");
                }
                if (transObj.has("to")) {
                    mTransResult.to = transObj.getString("to");
                }
                if (transObj.has("domain")) {
                    mTransResult.domain = transObj.getString("domain");
                }
                if (transObj.has("type")) {
                    mTransResult.type = transObj.getInt("type");
                }
                if (transObj.has("status")) {
                    mTransResult.status = transObj.getInt("status");
                }
                // One Phonetic per array element, in response order. src_str and trg_str stay
                // unset when absent.
                if (transObj.has("phonetic")) {
                    ArrayList<Phonetic> mPhoneticArrayList = new ArrayList<>();
                    JSONArray mPhoneticArray = transObj.getJSONArray("phonetic");
                    for(int i = 0; i < mPhoneticArray.length(); i++){
                        Phonetic mPhonetic = new Phonetic();
                        JSONObject mPhoneticObj = (JSONObject)mPhoneticArray.get(i);
                        if (mPhoneticObj.has("src_str")){
                            mPhonetic.src_str = mPhoneticObj.getString("src_str");
                        }
                        if (mPhoneticObj.has("trg_str")){
                            mPhonetic.trg_str = mPhoneticObj.getString("trg_str");
                        }
                        mPhoneticArrayList.add(mPhonetic);
                    }

                    mTransResult.mPhonetic = mPhoneticArrayList;
                }

                // Each element becomes one Data, kept in response order even when it has none of
                // the expected keys.
                if (transObj.has("data")) {
                    JSONArray dataArray = (JSONArray) transObj.get("data");
                    ArrayList<Data> dataList = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        Data data = new Data();
                        JSONObject dataObj = dataArray.getJSONObject(i);
                        if (dataObj.has("dst")){
                            data.dst = dataObj.getString("dst");
                        }
                        if (dataObj.has("prefixWrap")){
                            data.prefixWrap = dataObj.getInt("prefixWrap");
                        }
                        if (dataObj.has("src")){
                            data.src = dataObj.getString("src");
                        }
                        if (dataObj.has("relation")){
                            JSONArray relationArray = dataObj.getJSONArray("relation");
                            // The array is sized to the JSON array, so an empty relation gives a
                            // zero-length array, not null.
                            String[] mRelation = new String[relationArray.length()];
                            for (int m = 0; m < relationArray.length(); m++){
                                mRelation[m] = relationArray.getString(m);
                            }
                            data.relation = mRelation;
                        }
                        // result is taken only when it is an array. Any other type, such as a
                        // string or null, is skipped silently and data.result stays unset.
                        if (dataObj.has("result") && dataObj.get("result") instanceof JSONArray){
                            JSONArray resultArray = dataObj.getJSONArray("result");
                            String[] resultStr = new String[resultArray.length()];
                            for (int j = 0; j < resultArray.length(); j++){
                                resultStr[j] = resultArray.getString(j);
                            }
                            data.result = resultStr;
                        }

                        dataList.add(data);
                    }

                    mTransResult.data = dataList;
                }

            }


            // The dictionary block runs only when dict_result is an object. A string, null or any
            // other value there skips every dictionary section without error.
            if (jsonObj.has("dict_result") && jsonObj.get("dict_result") instanceof JSONObject) {
                JSONObject dictObj = (JSONObject) jsonObj.get("dict_result");
                // These lists are created once per response before any dictionary section runs.
                // The simple_means and collins sections fill them and attach them directly.
                ArrayList<Symbols> mSymbols_Arr = new ArrayList<>();
                ArrayList<Parts> simpleMeansParts = new ArrayList<>();
                ArrayList<Entry> entrys = new ArrayList<>();
                // edict is skipped when its text form is empty, so an empty string in place of an
                // object is tolerated. Any other non-object value makes getJSONObject throw and
                // ends parsing.
                if (dictObj.has("edict") && !dictObj.get("edict").toString().equals("")){
                    EDict mEDict = new EDict();
                    JSONObject edictObj = dictObj.getJSONObject("edict");
                    if (edictObj.has("word")){
                        mEDict.word = edictObj.getString("word");
                    }
                    if (edictObj.has("item")){
                        ArrayList<EDictItem> mEDictItem_Arr = new ArrayList<>();
                        JSONArray itemArray = edictObj.getJSONArray("item");
                        for (int i = 0; i < itemArray.length(); i++){
                            EDictItem mEDictItem = new EDictItem();
                            JSONObject itemObj = itemArray.getJSONObject(i);
                            if (itemObj.has("pos")){
                                mEDictItem.pos = itemObj.getString("pos");
                            }
                            // Each tr_group element yields one EDictItemTrGroup. Its tr, example
                            // and similar_word lists are set only for the keys present.
                            if (itemObj.has("tr_group")){
                                ArrayList<EDictItemTrGroup> mEdictTr_Group_Arr = new ArrayList<>();
                                JSONArray trGroupArray = itemObj.getJSONArray("tr_group");
                                for (int j = 0; j < trGroupArray.length(); j++){
                                    EDictItemTrGroup mEDictTr_Group = new EDictItemTrGroup();
                                    if (trGroupArray.getJSONObject(j).has("tr")){
                                        ArrayList<String> mTr = new ArrayList<>();
                                        JSONArray trArray = trGroupArray.getJSONObject(j).getJSONArray("tr");
                                        for (int m = 0; m < trArray.length(); m++){
                                            // Elements are cast to String. A number or nested
                                            // value in tr, example or similar_word throws
                                            // ClassCastException rather than JSONException.
                                            mTr.add((String)trArray.get(m));
                                        }
                                        mEDictTr_Group.tr = mTr;
                                    }
                                    if (trGroupArray.getJSONObject(j).has("example")){
                                        ArrayList<String> mEDictTrGroup_Example_Arr = new ArrayList<>();
                                        JSONArray exampleArray = trGroupArray.getJSONObject(j).getJSONArray("example");
                                        for (int m = 0; m < exampleArray.length(); m++){
                                            mEDictTrGroup_Example_Arr.add((String) exampleArray.get(m));
                                        }
                                        mEDictTr_Group.example = mEDictTrGroup_Example_Arr;
                                    }
                                    if (trGroupArray.getJSONObject(j).has("similar_word")){
                                        ArrayList<String> mEDictTrGroup_Similar_word_Arr = new ArrayList<>();
                                        JSONArray similar_word_Array = trGroupArray.getJSONObject(j).getJSONArray("similar_word");
                                        for (int m = 0; m < similar_word_Array.length(); m++){
                                            mEDictTrGroup_Similar_word_Arr.add((String)similar_word_Array.get(m));
                                        }
                                        mEDictTr_Group.similar_word = mEDictTrGroup_Similar_word_Arr;
                                    }
                                    mEdictTr_Group_Arr.add(mEDictTr_Group);

                                }
                                mEDictItem.mEDictItemTrGroup = mEdictTr_Group_Arr;
                            }

                            mEDictItem_Arr.add(mEDictItem);
                        }

                        mEDict.mEDictItem = mEDictItem_Arr;
                    }

                    mDictResult.edict = mEDict;
                }
                // The oxford value is a deeply nested tree of tag and data pairs. Each level is
                // rebuilt as a list of the matching OXFord type, in response order.
                if (dictObj.has("oxford")) {
                    OXFord mOXFord = new OXFord();
                    JSONObject oxfordObj = dictObj.getJSONObject("oxford");
                    if (oxfordObj.has("entry")) {
                        ArrayList<OXFordEntry> mOXFordEntry_Arr = new ArrayList<>();
                        JSONArray entryArray = oxfordObj.getJSONArray("entry");
                        for (int i = 0; i < entryArray.length(); i++){
                            OXFordEntry mOXFordEntry = new OXFordEntry();
                            if (entryArray.getJSONObject(i).has("tag")){
                                mOXFordEntry.tag = entryArray.getJSONObject(i).getString("tag");
                            }
                            if (entryArray.getJSONObject(i).has("name")){
                                mOXFordEntry.name = entryArray.getJSONObject(i).getString("name");
                            }
                            // At every depth the key data holds the next level down, so the same
                            // key name maps to a different type at each depth. When editing, keep
                            // the JSON path and the model type in step.
                            if (entryArray.getJSONObject(i).has("data")){
                                JSONArray oxfordEntryDateArray = entryArray.getJSONObject(i).getJSONArray("data");
                                ArrayList<OXFordEntryData> mOXFordEntryData_Arr = new ArrayList<>();
                                for (int j = 0; j < oxfordEntryDateArray.length(); j++){
                                    OXFordEntryData mOXFordEntryData = new OXFordEntryData();
                                    if (oxfordEntryDateArray.getJSONObject(j).has("tag")){
                                        mOXFordEntryData.tag = oxfordEntryDateArray.getJSONObject(j).getString("tag");
                                    }
                                    if (oxfordEntryDateArray.getJSONObject(j).has("data")){
                                        ArrayList<OXFordEntryDataData> mOXFordEntryDateData_Arr = new ArrayList<>();
                                        JSONArray oxfordEntryData_Array = oxfordEntryDateArray.getJSONObject(j).getJSONArray("data");
                                        for (int m = 0; m < oxfordEntryData_Array.length(); m++){
                                            OXFordEntryDataData mOXFordEntryDateData = new OXFordEntryDataData();
                                            if (oxfordEntryData_Array.getJSONObject(m).has("enText")) {
                                                mOXFordEntryDateData.enText = oxfordEntryData_Array.getJSONObject(m).getString("enText");
                                            }
                                            if (oxfordEntryData_Array.getJSONObject(m).has("chText")) {
                                                mOXFordEntryDateData.chText = oxfordEntryData_Array.getJSONObject(m).getString("chText");
                                            }
                                            if (oxfordEntryData_Array.getJSONObject(m).has("tag")) {
                                                mOXFordEntryDateData.tag = oxfordEntryData_Array.getJSONObject(m).getString("tag");
                                            }
                                            // n is read as an int, so a non-numeric value throws
                                            // JSONException and ends the parse.
                                            if (oxfordEntryData_Array.getJSONObject(m).has("n")) {
                                                mOXFordEntryDateData.n = oxfordEntryData_Array.getJSONObject(m).getInt("n");
                                            }
                                            if (oxfordEntryData_Array.getJSONObject(m).has("p")) {
                                                mOXFordEntryDateData.p = oxfordEntryData_Array.getJSONObject(m).getString("p");
                                            }
                                            if (oxfordEntryData_Array.getJSONObject(m).has("p_text")) {
                                                mOXFordEntryDateData.p_text = oxfordEntryData_Array.getJSONObject(m).getString("p_text");
                                            }
                                            if (oxfordEntryData_Array.getJSONObject(m).has("data")){
                                                ArrayList<OXFordEntryCategoryDate> mOXFordEntryCategoryDate_Arr = new ArrayList<>();
                                                JSONArray oxfordCategoryDate_Array = oxfordEntryData_Array.getJSONObject(m).getJSONArray("data");
                                                for (int n = 0; n < oxfordCategoryDate_Array.length(); n++){
                                                    OXFordEntryCategoryDate  mOXFordEntryCategoryDate = new OXFordEntryCategoryDate();
                                                    if (oxfordCategoryDate_Array.getJSONObject(n).has("n")){
                                                        mOXFordEntryCategoryDate.n = oxfordCategoryDate_Array.getJSONObject(n).getInt("n");
                                                    }
                                                    if (oxfordCategoryDate_Array.getJSONObject(n).has("tag")){
                                                        mOXFordEntryCategoryDate.tag = oxfordCategoryDate_Array.getJSONObject(n).getString("tag");
                                                    }
                                                    if (oxfordCategoryDate_Array.getJSONObject(n).has("enText")) {
                                                        mOXFordEntryCategoryDate.enText = oxfordCategoryDate_Array.getJSONObject(n).getString("enText");
                                                    }
                                                    if (oxfordCategoryDate_Array.getJSONObject(n).has("chText")) {
                                                        mOXFordEntryCategoryDate.chText = oxfordCategoryDate_Array.getJSONObject(n).getString("chText");
                                                    }
                                                    // texts elements are taken through toString. Numbers
                                                    // and nested values are therefore kept as their text
                                                    // instead of failing the way the String casts
                                                    // elsewhere do.
                                                    if (oxfordCategoryDate_Array.getJSONObject(n).has("texts")){
                                                        ArrayList<String> mOXFordEntryCategoryDateTexts = new ArrayList<>();
                                                        JSONArray mOXFordEntryTexts_Array = oxfordCategoryDate_Array.getJSONObject(n).getJSONArray("texts");
                                                        for (int textIndex = 0 ; textIndex < mOXFordEntryTexts_Array.length(); textIndex++){
                                                            mOXFordEntryCategoryDateTexts.add(mOXFordEntryTexts_Array.get(textIndex).toString());
                                                        }
                                                        mOXFordEntryCategoryDate.texts = mOXFordEntryCategoryDateTexts;
                                                    }
                                                    // Each before element has a tag and a data list.
                                                    // Each content item in that list carries gr, pt and
                                                    // its own data list of text runs.
                                                    if (oxfordCategoryDate_Array.getJSONObject(n).has("before")){
                                                        ArrayList<OXFordEntryDataBefore> mOXFordEntryDateBefore_Arr = new ArrayList<>();
                                                        JSONArray oxfordbeforeArray =  oxfordCategoryDate_Array.getJSONObject(n).getJSONArray("before");
                                                        for (int beforeIndex = 0; beforeIndex < oxfordbeforeArray.length(); beforeIndex++){
                                                            OXFordEntryDataBefore mOXFordEntryBefore = new OXFordEntryDataBefore();

                                                            JSONObject beforeObj = oxfordbeforeArray.getJSONObject(beforeIndex);
                                                            if (beforeObj.has("tag")) {
                                                                mOXFordEntryBefore.tag = beforeObj.getString("tag");
                                                            }
                                                            if (beforeObj.has("data")) {
                                                                ArrayList<OXFordEntryDataBeforeContent> mOXFordEntryDateBeforeContent = new ArrayList<>();
                                                                JSONArray oxfordEntryDataBeforeDataArray = beforeObj.getJSONArray("data");
                                                                for (int k = 0; k < oxfordEntryDataBeforeDataArray.length(); k++){
                                                                    OXFordEntryDataBeforeContent mOXFordEntryDataBefore = new OXFordEntryDataBeforeContent();
                                                                    if (oxfordEntryDataBeforeDataArray.getJSONObject(k).has("gr")){
                                                                        mOXFordEntryDataBefore.gr = oxfordEntryDataBeforeDataArray.getJSONObject(k).getString("gr");
                                                                    }
                                                                    if (oxfordEntryDataBeforeDataArray.getJSONObject(k).has("pt")){
                                                                        mOXFordEntryDataBefore.pt = oxfordEntryDataBeforeDataArray.getJSONObject(k).getString("pt");
                                                                    }
                                                                    if (oxfordEntryDataBeforeDataArray.getJSONObject(k).has("data")){
                                                                        ArrayList<OXFordEntryDataBeforeContentText> mOXFordEntryDataBeforeContentText_Arr = new ArrayList<>();
                                                                        JSONArray dataArray = oxfordEntryDataBeforeDataArray.getJSONObject(k).getJSONArray("data");
                                                                        for (int l = 0; l < dataArray.length(); l++){
                                                                            OXFordEntryDataBeforeContentText mOXFordEntryDataBeforeContentText = new OXFordEntryDataBeforeContentText();
                                                                            if (dataArray.getJSONObject(l).has("text")){
                                                                                mOXFordEntryDataBeforeContentText.text = dataArray.getJSONObject(l).getString("text");
                                                                            }
                                                                            if (dataArray.getJSONObject(l).has("hoverText")){
                                                                                mOXFordEntryDataBeforeContentText.text = dataArray.getJSONObject(l).getString("hoverText");
                                                                            }
                                                                            mOXFordEntryDataBeforeContentText_Arr.add(mOXFordEntryDataBeforeContentText);
                                                                        }
                                                                        mOXFordEntryDataBefore.mOXFordEntryDataBeforeContentText = mOXFordEntryDataBeforeContentText_Arr;
                                                                    }

                                                                    mOXFordEntryDateBeforeContent.add(mOXFordEntryDataBefore);

                                                                }
                                                                mOXFordEntryBefore.mOXFordEntryDatabeforeContent = mOXFordEntryDateBeforeContent;
                                                            }



                                                            mOXFordEntryDateBefore_Arr.add(mOXFordEntryBefore);
                                                        }


                                                        mOXFordEntryCategoryDate.mOXFordEntryDatebefore = mOXFordEntryDateBefore_Arr;
                                                    }
                                                    // At this depth data holds OXFordEntryLiJuData
                                                    // items. Each has tag, enText, chText, a nested data
                                                    // list and an optional before list.
                                                    if (oxfordCategoryDate_Array.getJSONObject(n).has("data")){
                                                        ArrayList<OXFordEntryLiJuData> mOXFordEntryLiJus = new ArrayList<>();
                                                        JSONArray mOXFordEntryLiJus_Arr = oxfordCategoryDate_Array.getJSONObject(n).getJSONArray("data");
                                                        for (int lijuIndex = 0; lijuIndex < mOXFordEntryLiJus_Arr.length(); lijuIndex++){
                                                            OXFordEntryLiJuData mOXFordEntryLiJu = new OXFordEntryLiJuData();
                                                            if (mOXFordEntryLiJus_Arr.getJSONObject(lijuIndex).has("tag")){
                                                                mOXFordEntryLiJu.tag = mOXFordEntryLiJus_Arr.getJSONObject(lijuIndex).getString("tag");
                                                            }
                                                            if (mOXFordEntryLiJus_Arr.getJSONObject(lijuIndex).has("enText")){
                                                                mOXFordEntryLiJu.enText = mOXFordEntryLiJus_Arr.getJSONObject(lijuIndex).getString("enText");
                                                            }
                                                            if (mOXFordEntryLiJus_Arr.getJSONObject(lijuIndex).has("chText")){
                                                                mOXFordEntryLiJu.chText = mOXFordEntryLiJus_Arr.getJSONObject(lijuIndex).getString("chText");
                                                            }
                                                            if (mOXFordEntryLiJus_Arr.getJSONObject(lijuIndex).has("data")){
                                                                ArrayList<OXFordEntryLiJuDataTitleData> mOXFordEntryLiJuData_Arr = new ArrayList<>();
                                                                JSONArray oxfordLiJuData_Arr = mOXFordEntryLiJus_Arr.getJSONObject(lijuIndex).getJSONArray("data");
                                                                // Each title item holds a tag and a data list of
                                                                // text runs with text and hoverText.
                                                                for (int n1 = 0; n1 < oxfordLiJuData_Arr.length(); n1++){
                                                                    OXFordEntryLiJuDataTitleData mOXFordEntryLiJuData = new OXFordEntryLiJuDataTitleData();
                                                                    if (oxfordLiJuData_Arr.getJSONObject(n1).has("tag")){
                                                                        mOXFordEntryLiJuData.tag = oxfordLiJuData_Arr.getJSONObject(n1).getString("tag");
                                                                    }
                                                                    if (oxfordLiJuData_Arr.getJSONObject(n1).has("data")){
                                                                        ArrayList<OXFordEntryLiJuDataTitleDataText> mOXFordEntryLiJuDataTitleDataText_Arr = new ArrayList<>();
                                                                        JSONArray oxfordLiJuTitleDataText_Arr = oxfordLiJuData_Arr.getJSONObject(n1).getJSONArray("data");
                                                                        for (int m1 = 0; m1 < oxfordLiJuTitleDataText_Arr.length(); m1++){
                                                                            OXFordEntryLiJuDataTitleDataText mOXFordEntryLiJuDataTitleDataText = new OXFordEntryLiJuDataTitleDataText();
                                                                            if (oxfordLiJuTitleDataText_Arr.getJSONObject(m1).has("text")){
                                                                                mOXFordEntryLiJuDataTitleDataText.text = oxfordLiJuTitleDataText_Arr.getJSONObject(m1).getString("text");
                                                                            }
                                                                            if (oxfordLiJuTitleDataText_Arr.getJSONObject(m1).has("hoverText")){
                                                                                mOXFordEntryLiJuDataTitleDataText.hoverText = oxfordLiJuTitleDataText_Arr.getJSONObject(m1).getString("hoverText");
                                                                            }
                                                                            mOXFordEntryLiJuDataTitleDataText_Arr.add(mOXFordEntryLiJuDataTitleDataText);
                                                                        }
                                                                        mOXFordEntryLiJuData.mOXFordEntryLiJuDataTitleDataText = mOXFordEntryLiJuDataTitleDataText_Arr;
                                                                    }
                                                                    mOXFordEntryLiJuData_Arr.add(mOXFordEntryLiJuData);
                                                                }
                                                                mOXFordEntryLiJu.OXFordEntryLiJuDataTitleData = mOXFordEntryLiJuData_Arr;
                                                            }
                                                            // This before list is read the same way as the
                                                            // category-level one above, except that pt is not
                                                            // read here.
                                                            if (mOXFordEntryLiJus_Arr.getJSONObject(lijuIndex).has("before")){
                                                                ArrayList<OXFordEntryDataBefore> oxfordEntryLiJuDataBeforeList = new ArrayList<>();
                                                                JSONArray oxfordEntryLiJuDateBeforeArray = mOXFordEntryLiJus_Arr.getJSONObject(lijuIndex).getJSONArray("before");
                                                                for (int m1 = 0; m1 < oxfordEntryLiJuDateBeforeArray.length(); m1++){
                                                                    OXFordEntryDataBefore mOXFordEntryLiJuDataBefore = new OXFordEntryDataBefore();
                                                                    JSONObject beforeObj = oxfordEntryLiJuDateBeforeArray.getJSONObject(m1);
                                                                    if (beforeObj.has("tag")) {
                                                                        mOXFordEntryLiJuDataBefore.tag = beforeObj.getString("tag");
                                                                    }
                                                                    if (beforeObj.has("data")) {
                                                                        ArrayList<OXFordEntryDataBeforeContent> mOXFordEntryDateBeforeContent = new ArrayList<>();
                                                                        JSONArray oxfordEntryDataBeforeDataArray = beforeObj.getJSONArray("data");
                                                                        for (int k = 0; k < oxfordEntryDataBeforeDataArray.length(); k++){
                                                                            OXFordEntryDataBeforeContent mOXFordEntryDataBefore = new OXFordEntryDataBeforeContent();
                                                                            if (oxfordEntryDataBeforeDataArray.getJSONObject(k).has("gr")){
                                                                                mOXFordEntryDataBefore.gr = oxfordEntryDataBeforeDataArray.getJSONObject(k).getString("gr");
                                                                            }
                                                                            if (oxfordEntryDataBeforeDataArray.getJSONObject(k).has("data")){
                                                                                ArrayList<OXFordEntryDataBeforeContentText> mOXFordEntryDataBeforeContentText_Arr = new ArrayList<>();
                                                                                JSONArray dataArray = oxfordEntryDataBeforeDataArray.getJSONObject(k).getJSONArray("data");
                                                                                for (int l = 0; l < dataArray.length(); l++){
                                                                                    OXFordEntryDataBeforeContentText mOXFordEntryDataBeforeContentText = new OXFordEntryDataBeforeContentText();
                                                                                    if (dataArray.getJSONObject(l).has("text")){
                                                                                        mOXFordEntryDataBeforeContentText.text = dataArray.getJSONObject(l).getString("text");
                                                                                    }
                                                                                    if (dataArray.getJSONObject(l).has("hoverText")){
                                                                                        mOXFordEntryDataBeforeContentText.text = dataArray.getJSONObject(l).getString("hoverText");
                                                                                    }
                                                                                    mOXFordEntryDataBeforeContentText_Arr.add(mOXFordEntryDataBeforeContentText);
                                                                                }
                                                                                mOXFordEntryDataBefore.mOXFordEntryDataBeforeContentText = mOXFordEntryDataBeforeContentText_Arr;
                                                                            }

                                                                            mOXFordEntryDateBeforeContent.add(mOXFordEntryDataBefore);

                                                                        }
                                                                        mOXFordEntryLiJuDataBefore.mOXFordEntryDatabeforeContent = mOXFordEntryDateBeforeContent;
                                                                    }

                                                                    oxfordEntryLiJuDataBeforeList.add(mOXFordEntryLiJuDataBefore);

                                                                }

                                                                mOXFordEntryLiJu.mOXFordEntryDatebefore = oxfordEntryLiJuDataBeforeList;
                                                            }



                                                            mOXFordEntryLiJus.add(mOXFordEntryLiJu);
                                                        }

                                                        mOXFordEntryCategoryDate.OXFordEntryLiJuData = mOXFordEntryLiJus;

                                                    }
                                                    mOXFordEntryCategoryDate_Arr.add(mOXFordEntryCategoryDate);
                                                }

                                                mOXFordEntryDateData.mOXFordEntryCategoryDate = mOXFordEntryCategoryDate_Arr;
                                            }

                                            mOXFordEntryDateData_Arr.add(mOXFordEntryDateData);
                                        }

                                        mOXFordEntryData.mOXFordEntryDataData = mOXFordEntryDateData_Arr;
                                    }

                                    mOXFordEntryData_Arr.add(mOXFordEntryData);
                                }

                                mOXFordEntry.mOXFordEntryData = mOXFordEntryData_Arr;
                            }

                            mOXFordEntry_Arr.add(mOXFordEntry);
                        }

                        mOXFord.mOXFordEntry = mOXFordEntry_Arr;
                    }

                    mDictResult.oxford = mOXFord;
                }
                if (dictObj.has("collins")) {
                    Collins mCollins = new Collins();
                    JSONObject collinsObj = dictObj.getJSONObject("collins");
                    if (collinsObj.has("word_name")) {
                        mCollins.mWordName = collinsObj.getString("word_name");
                    }
                    // frequence and word_id are read as ints; a non-numeric value throws
                    // JSONException.
                    if (collinsObj.has("frequence")) {
                        mCollins.mFrequence = collinsObj.getInt("frequence");
                    }
                    if (collinsObj.has("word_emphasize")) {
                        mCollins.mWordEmphasize = collinsObj.getString("word_emphasize");
                    }
                    if (collinsObj.has("word_id")) {
                        mCollins.mWordID = collinsObj.getInt("word_id");
                    }
                    if (collinsObj.has("entry")){
                        JSONArray cEntryArray = collinsObj.getJSONArray("entry");

                        for (int i = 0; i < cEntryArray.length(); i++){
                            Entry mEntry = new Entry();
                            JSONObject entryObj = (JSONObject) cEntryArray.get(i);
                            if (entryObj.has("entry_id")){
                                mEntry.mEntrID = entryObj.getString("entry_id");
                            }
                            if (entryObj.has("type")){
                                mEntry.mType = entryObj.getString("type");
                            }
                            if (entryObj.has("value")){
                                JSONArray cValues_Arr = entryObj.getJSONArray("value");
                                ArrayList<CollinsEntryValues> mCollinsEntryValuesList = new ArrayList<>();
                                for (int n = 0; n < cValues_Arr.length(); n++){
                                    CollinsEntryValues mCollinsEntryValues = new CollinsEntryValues();
                                    JSONObject cValue_obj = (JSONObject) cValues_Arr.get(n);
                                    if (cValue_obj.has("boxr_value")){
                                        mCollinsEntryValues.mBoxrValue = cValue_obj.getString("boxr_value");
                                    }
                                    if (cValue_obj.has("tran")){
                                        mCollinsEntryValues.mTran = cValue_obj.getString("tran");
                                    }
                                    if (cValue_obj.has("def")){
                                        mCollinsEntryValues.mDef = cValue_obj.getString("def");
                                    }
                                    if (cValue_obj.has("mean_id")){
                                        mCollinsEntryValues.mMeanID = cValue_obj.getString("mean_id");
                                    }
                                    if (cValue_obj.has("posp")){

                                        JSONArray cPosp_Arr = cValue_obj.getJSONArray("posp");
                                        ArrayList<Posp> poospList = new ArrayList<>();
                                        for (int m = 0; m < cPosp_Arr.length(); m++){
                                            Posp mPosp = new Posp();
                                            JSONObject labelObj = (JSONObject) cPosp_Arr.get(m);
                                            // label is read without a has check. An element
                                            // lacking it throws JSONException and ends the parse.
                                            mPosp.mLabel = labelObj.getString("label");
                                            poospList.add(mPosp);
                                        }

                                        mCollinsEntryValues.mPosp = poospList;
                                    }
                                    if (cValue_obj.has("gramarinfo")){
                                        JSONArray cGramarInfo_Arr = cValue_obj.getJSONArray("gramarinfo");
                                        ArrayList<Gramarinfo> mGramarinfo_Arr = new ArrayList<>();
                                        for (int m = 0; m < cGramarInfo_Arr.length(); m++){
                                            Gramarinfo mGramarinfo = new Gramarinfo();
                                            if (cGramarInfo_Arr.getJSONObject(m).has("tran")){
                                                mGramarinfo.tran = cGramarInfo_Arr.getJSONObject(m).getString("tran");
                                            }
                                            if (cGramarInfo_Arr.getJSONObject(m).has("type")){
                                                mGramarinfo.type = cGramarInfo_Arr.getJSONObject(m).getString("type");
                                            }
                                            if (cGramarInfo_Arr.getJSONObject(m).has("label")){
                                                mGramarinfo.label = cGramarInfo_Arr.getJSONObject(m).getString("label");
                                            }
                                            mGramarinfo_Arr.add(mGramarinfo);
                                        }
                                        mCollinsEntryValues.mGramarinfo = mGramarinfo_Arr;

                                    }
                                    // Each mean_type element carries info_type, info_id and an
                                    // optional list of examples.
                                    if (cValue_obj.has("mean_type")){
                                        JSONArray cMeanType_Arr = cValue_obj.getJSONArray("mean_type");
                                        ArrayList<ValuesMeanType> mMean_TypeArrayList = new ArrayList<>();
                                        for (int m = 0; m < cMeanType_Arr.length(); m++){
                                            ValuesMeanType mValuesMeanType = new ValuesMeanType();
                                            JSONObject meanTypeObj = (JSONObject)cMeanType_Arr.get(m);
                                            if (meanTypeObj.has("info_type")){
                                                mValuesMeanType.mInfoType = meanTypeObj.getString("info_type");
                                            }
                                            if (meanTypeObj.has("info_id")){
                                                mValuesMeanType.mInfoID = meanTypeObj.getString("info_id");
                                            }
                                            if (meanTypeObj.has("example")){
                                                ArrayList<Example> mExamples = new ArrayList<>();
                                                JSONArray exampleArray = meanTypeObj.getJSONArray("example");
                                                for (int k = 0; k < exampleArray.length(); k++){
                                                    Example mExample = new Example();
                                                    JSONObject exampleObj = (JSONObject)exampleArray.get(k);
                                                    if (exampleObj.has("example_id")){
                                                        mExample.mExampleId = exampleObj.getString("example_id");
                                                    }
                                                    // tts_size is kept as a string, not a number.
                                                    if (exampleObj.has("tts_size")){
                                                        mExample.mTTsSize = exampleObj.getString("tts_size");
                                                    }
                                                    if (exampleObj.has("tran")){
                                                        mExample.mTran = exampleObj.getString("tran");
                                                    }
                                                    if (exampleObj.has("ex")){
                                                        mExample.mEx = exampleObj.getString("ex");
                                                    }
                                                    if (exampleObj.has("tts_mp3")){
                                                        mExample.mTTsMp3 = exampleObj.getString("tts_mp3");
                                                    }
                                                    mExamples.add(mExample);
                                                }
                                                mValuesMeanType.mExample = mExamples;
                                            }
                                            mMean_TypeArrayList.add(mValuesMeanType);
                                        }

                                        mCollinsEntryValues.mValuesMeanType = mMean_TypeArrayList;

                                    }
                                    mCollinsEntryValuesList.add(mCollinsEntryValues);
                                }
                                mEntry.mCollinsEntryValues = mCollinsEntryValuesList;

                                entrys.add(mEntry);
                            }
                        }
                    }

                    // entrys is assigned even when entry is missing, so in that case
                    // mCollins.mEntry is an empty list, not null.
                    mCollins.mEntry = entrys;
                    mDictResult.collins = mCollins;
                }
                // These dict_result fields are read only after edict, oxford and collins. A
                // JSONException in any of those sections therefore leaves from and lang unset as
                // well.
                if (dictObj.has("from")) {
                    mDictResult.from = dictObj.getString("from");
                }
                if (dictObj.has("lang")) {
                    mDictResult.lang = dictObj.getInt("lang");
                }
                // Same empty-text check as edict: an empty zdict value is skipped, while any other
                // non-object value throws and ends the parse.
                if (dictObj.has("zdict") && !dictObj.get("zdict").toString().equals("")){
                    JSONObject zObj = dictObj.getJSONObject("zdict");
                    // zdict has two parallel parts, simple and detail. Each has chenyu and means;
                    // each means element holds pinyin and an exp list of pos and des pairs.
                    ZDict mZDict = new ZDict();
                    Simple mSimple = new Simple();
                    if (zObj.has("word")){
                        mZDict.mWord = zObj.getString("word");
                    }
                    if (zObj.has("simple")){
                        JSONObject simpleObj = zObj.getJSONObject("simple");
                        if (simpleObj.has("chenyu")){
                            mSimple.chenyu = simpleObj.getString("chenyu");
                        }
                        if (simpleObj.has("means")){
                            JSONArray meansArray = simpleObj.getJSONArray("means");
                            ArrayList<Means> mMeansArrayList = new ArrayList<>();
                            for (int i = 0; i < meansArray.length(); i++){
                                JSONObject meansObj = (JSONObject)meansArray.get(i);
                                Means mMeans = new Means();
                                if (meansObj.has("pinyin")){
                                    mMeans.pinyin = meansObj.getString("pinyin");
                                }
                                if (meansObj.has("exp")){
                                    ArrayList<Exp> mExpArrayList = new ArrayList<>();
                                    JSONArray expArray = meansObj.getJSONArray("exp");
                                    for (int j = 0; j < expArray.length(); j++){
                                        JSONObject expObj = (JSONObject)expArray.get(j);
                                        Exp mExp = new Exp();
                                        ArrayList<Des> mDesArrayList = new ArrayList<>();
                                        if (expObj.has("pos")){
                                            mExp.pos = expObj.getString("pos");
                                        }
                                        if (expObj.has("des")){
                                            JSONArray desArray = expObj.getJSONArray("des");
                                            for (int m = 0; m < desArray.length(); m++){
                                                Des mDes = new Des();
                                                JSONObject desObj = (JSONObject)desArray.get(m);
                                                if (desObj.has("main")){
                                                    mDes.main = desObj.getString("main");
                                                }
                                                if (desObj.has("sub")){
                                                    JSONArray subArray = desObj.getJSONArray("sub");
                                                    ArrayList<String> mSubArrayList = new ArrayList<>();
                                                    for (int n = 0 ; n < subArray.length(); n++){
                                                        // Sub items are cast to String, so a non-string
                                                        // element throws ClassCastException.
                                                        mSubArrayList.add((String)subArray.get(n));
                                                    }
                                                    mDes.sub = mSubArrayList;
                                                    mDesArrayList.add(mDes);
                                                }

                                            }
                                        }

                                        mExp.des  = mDesArrayList;
                                        mExpArrayList.add(mExp);
                                    }
                                    mMeans.exp = mExpArrayList;
                                }
                                mMeansArrayList.add(mMeans);
                            }

                            mSimple.means = mMeansArrayList;
                            mZDict.mSimple = mSimple;
                        }
                    }

                    // detail is read with the same shape as simple, into a separate Detail object.
                    if (zObj.has("detail")){
                        Detail mDetail = new Detail();
                        JSONObject detailObj  = zObj.getJSONObject("detail");
                        if (detailObj.has("chenyu")){
                            mDetail.chenyu = detailObj.getString("chenyu");
                        }
                        if (detailObj.has("means")){
                            JSONArray meansArray = detailObj.getJSONArray("means");
                            ArrayList<Means> mMeansArrayList = new ArrayList<>();
                            for (int i = 0; i < meansArray.length(); i++){
                                JSONObject meansObj = (JSONObject)meansArray.get(i);
                                Means mMeans = new Means();
                                if (meansObj.has("pinyin")){
                                    mMeans.pinyin = meansObj.getString("pinyin");
                                }
                                if (meansObj.has("exp")){
                                    ArrayList<Exp> mExpArrayList = new ArrayList<>();
                                    JSONArray expArray = meansObj.getJSONArray("exp");
                                    for (int j = 0; j < expArray.length(); j++){
                                        JSONObject expObj = (JSONObject)expArray.get(j);
                                        Exp mExp = new Exp();
                                        ArrayList<Des> mDesArrayList = new ArrayList<>();
                                        if (expObj.has("pos")){
                                            mExp.pos = expObj.getString("pos");
                                        }
                                        if (expObj.has("des")){
                                            JSONArray desArray = expObj.getJSONArray("des");
                                            for (int m = 0; m < desArray.length(); m++){
                                                Des mDes = new Des();
                                                JSONObject desObj = (JSONObject)desArray.get(m);
                                                if (desObj.has("main")){
                                                    mDes.main = desObj.getString("main");
                                                }
                                                if (desObj.has("sub")){
                                                    JSONArray subArray = desObj.getJSONArray("sub");
                                                    ArrayList<String> mSubArrayList = new ArrayList<>();
                                                    for (int n = 0 ; n < subArray.length(); n++){
                                                        // Same String cast as in the simple part.
                                                        mSubArrayList.add((String)subArray.get(n));
                                                    }
                                                    mDes.sub = mSubArrayList;
                                                }

                                                mDesArrayList.add(mDes);

                                            }
                                        }

                                        mExp.des  = mDesArrayList;
                                        mExpArrayList.add(mExp);
                                    }
                                    mMeans.exp = mExpArrayList;
                                    mMeansArrayList.add(mMeans);
                                }

                            }

                            mDetail.means = mMeansArrayList;
                            mZDict.mDetail = mDetail;
                        }
                    }

                    mDictResult.zdict = mZDict;
                }
                if (dictObj.has("simple_means")) {
                    SimpleMeans mSimpleMeans = new SimpleMeans();
                    Exchanges mExchanges = new Exchanges();
                    JSONObject simpleMeansObj = dictObj.getJSONObject("simple_means");
                    if (simpleMeansObj.has("word_name")) {
                        mSimpleMeans.mWordName = simpleMeansObj.getString("word_name");
                    }
                    if (simpleMeansObj.has("from")) {
                        mSimpleMeans.from = simpleMeansObj.getString("from");
                    }
                    if (simpleMeansObj.has("word_means")) {
                        JSONArray word_Means_Array = simpleMeansObj.getJSONArray("word_means");
                        // Each array is sized to the JSON array. Elements are cast to String, so a
                        // non-string element throws ClassCastException.
                        String[] mWordMeans = new String[word_Means_Array.length()];
                        for (int i = 0; i < word_Means_Array.length(); i++) {
                            mWordMeans[i] = (String) word_Means_Array.get(i);
                        }
                        mSimpleMeans.mWordMeans = mWordMeans;
                    }
                    if (simpleMeansObj.has("items")) {
                        JSONArray items_Array = simpleMeansObj.getJSONArray("items");
                        String[] mItems = new String[items_Array.length()];
                        for (int i = 0; i < items_Array.length(); i++) {
                            mItems[i] = (String) items_Array.get(i);
                        }
                        mSimpleMeans.mItems = mItems;
                    }
                    // Each exchange form is a single string. Forms absent from the response stay
                    // unset in mExchanges, and mExchanges is attached only when exchange is
                    // present.
                    if (simpleMeansObj.has("exchange")) {
                        JSONObject exchange_Obj = simpleMeansObj.getJSONObject("exchange");
                        if (exchange_Obj.has("word_third")) {
                            mExchanges.mWordThird = exchange_Obj.getString("word_third");
                        }
                        if (exchange_Obj.has("word_done")) {
                            mExchanges.mWordDone = exchange_Obj.getString("word_done");
                        }
                        if (exchange_Obj.has("word_pl")) {
                            mExchanges.mWordPl = exchange_Obj.getString("word_pl");
                        }
                        if (exchange_Obj.has("word_est")) {
                            mExchanges.mWordEst = exchange_Obj.getString("word_est");
                        }
                        if (exchange_Obj.has("word_ing")) {
                            mExchanges.mWordIng = exchange_Obj.getString("word_ing");
                        }
                        if (exchange_Obj.has("word_er")) {
                            mExchanges.mWordEr = exchange_Obj.getString("word_er");
                        }
                        if (exchange_Obj.has("word_past")) {
                            mExchanges.mWordPast = exchange_Obj.getString("word_past");
                        }
                        mSimpleMeans.mExchanges = mExchanges;
                    }
                    // core and other are read independently; either may be absent, leaving that
                    // array null.
                    if (simpleMeansObj.has("tags")) {
                        Tags mTags = new Tags();
                        JSONObject tags_Obj = simpleMeansObj.getJSONObject("tags");
                        if (tags_Obj.has("core")) {
                            JSONArray tags_core_Array = tags_Obj.getJSONArray("core");
                            String[] mCore = new String[tags_core_Array.length()];
                            for (int i = 0; i < tags_core_Array.length(); i++) {
                                mCore[i] = (String) tags_core_Array.get(i);
                            }
                            mTags.mCore = mCore;
                        }
                        if (tags_Obj.has("other")) {
                            JSONArray tags_other_Array = tags_Obj.getJSONArray("other");
                            String[] mOther = new String[tags_other_Array.length()];
                            for (int i = 0; i < tags_other_Array.length(); i++) {
                                mOther[i] = (String) tags_other_Array.get(i);
                            }
                            mTags.mOther = mOther;
                        }
                        mSimpleMeans.mTags = mTags;
                    }
                    // Elements of symbols come in two shapes, chosen per element by the presence
                    // of word_symbol. With word_symbol, parts carry part_name and a list of
                    // DetailMeans objects. Without it, the element carries the ph_am, ph_en,
                    // ph_other and mp3 fields, and parts carry part plus a plain list of means
                    // strings.
                    if (simpleMeansObj.has("symbols")) {
                        JSONArray symbols_Array = simpleMeansObj.getJSONArray("symbols");
                        for (int i = 0; i < symbols_Array.length(); i++) {
                            JSONObject symbols_Obj = (JSONObject) symbols_Array.get(i);
                            // A new parts list for each symbol keeps the parts of one symbol out
                            // of the next.
                            ArrayList<Parts> mParts_Arr = new ArrayList<>();
                            Symbols mSymbols = new Symbols();
                            if (symbols_Obj.has("symbol_mp3")) {
                                mSymbols.symbol_mp3 = symbols_Obj.getString("symbol_mp3");
                            }
                            if (symbols_Obj.has("word_symbol")) {
                                mSymbols.mWorldSymbol = symbols_Obj.getString("word_symbol");
                                if (symbols_Obj.has("parts")) {
                                    JSONArray parts_Array = symbols_Obj.getJSONArray("parts");
                                    for (int j = 0; j < parts_Array.length(); j++) {
                                        Parts mParts = new Parts();
                                        JSONObject parts_Obj = (JSONObject) parts_Array.get(j);
                                        if (parts_Obj.has("part_name")) {
                                            mParts.mPartName = parts_Obj.getString("part_name");
                                        }
                                        if (parts_Obj.has("means")) {
                                            JSONArray means_array = parts_Obj.getJSONArray("means");
                                            ArrayList<DetailMeans> detailMeans = new ArrayList<>();
                                            for (int m = 0; m < means_array.length(); m++) {
                                                DetailMeans mDetailMeans = new DetailMeans();
                                                JSONObject meansObj = (JSONObject) means_array.get(m);
                                                if (meansObj.has("beg_end")) {
                                                    mDetailMeans.beg_end = meansObj.getString("beg_end");
                                                }
                                                if (meansObj.has("has_mean")) {
                                                    mDetailMeans.has_mean = meansObj.getString("has_mean");
                                                }
                                                if (meansObj.has("text")) {
                                                    mDetailMeans.text = meansObj.getString("text");
                                                }
                                                if (meansObj.has("part")) {
                                                    mDetailMeans.part = meansObj.getString("part");
                                                }
                                                if (meansObj.has("exp")) {
                                                    mDetailMeans.exp = meansObj.getString("exp");
                                                }
                                                if (meansObj.has("word_mean")) {
                                                    mDetailMeans.word_mean = meansObj.getString("word_mean");
                                                }
                                                if (meansObj.has("split")) {
                                                    // split is read as an int, while the other fields of
                                                    // this means item are strings.
                                                    mDetailMeans.split = meansObj.getInt("split");
                                                }
                                                if (meansObj.has("means")) {
                                                    JSONArray means_Array2 = meansObj.getJSONArray("means");
                                                    ArrayList<String> mMeans = new ArrayList<>();
                                                    for (int x = 0; x < means_Array2.length(); x++) {
                                                        mMeans.add((String) means_Array2.get(x));
                                                    }
                                                    mDetailMeans.means = mMeans;
                                                }

                                                detailMeans.add(mDetailMeans);
                                            }

                                            mParts.mDetailMeans = detailMeans;
                                        }

                                        mParts_Arr.add(mParts);
                                    }
                                    mSymbols.mParts = mParts_Arr;
                                }
                            } else {
                                if (symbols_Obj.has("ph_am_mp3")) {
                                    mSymbols.mPhAmMp3 = symbols_Obj.getString("ph_am_mp3");
                                }
                                if (symbols_Obj.has("ph_am")) {
                                    mSymbols.mPhAm = symbols_Obj.getString("ph_am");
                                }
                                if (symbols_Obj.has("ph_en_mp3")) {
                                    mSymbols.mPhEnMp3 = symbols_Obj.getString("ph_en_mp3");
                                }
                                if (symbols_Obj.has("ph_en")) {
                                    mSymbols.mPhEn = symbols_Obj.getString("ph_en");
                                }
                                if (symbols_Obj.has("ph_other")) {
                                    mSymbols.mPhOther = symbols_Obj.getString("ph_other");
                                }
                                if (symbols_Obj.has("ph_tts_mp3")) {
                                    mSymbols.mPhTTSMp3 = symbols_Obj.getString("ph_tts_mp3");
                                }
                                if (symbols_Obj.has("parts")) {
                                    JSONArray parts_Array = symbols_Obj.getJSONArray("parts");
                                    for (int j = 0; j < parts_Array.length(); j++) {
                                        Parts mParts = new Parts();
                                        JSONObject parts_Obj = (JSONObject) parts_Array.get(j);
                                        if (parts_Obj.has("part")) {
                                            mParts.mPart = parts_Obj.getString("part");
                                        }
                                        if (parts_Obj.has("means")) {
                                            JSONArray means_Array = parts_Obj.getJSONArray("means");
                                            ArrayList<String> mMeans = new ArrayList<>();
                                            for (int k = 0; k < means_Array.length(); k++) {
                                                mMeans.add((String) means_Array.get(k));
                                            }
                                            mParts.mMeans = mMeans;
                                        }
                                        mParts_Arr.add(mParts);
                                    }
                                    mSymbols.mParts = mParts_Arr;
                                }
                            }

                            mSymbols_Arr.add(mSymbols);
                        }
                        // mSymbols_Arr was created once for the whole dict block and is handed
                        // over as is, so it holds the symbols of this response only.
                        mSimpleMeans.mSymbols = mSymbols_Arr;
                    }

                    // is_CRI is read as an int.
                    if (simpleMeansObj.has("is_CRI")) {
                        mSimpleMeans.mIsCRI = simpleMeansObj.getInt("is_CRI");
                    }
                    mDictResult.simple_means = mSimpleMeans;
                }
                if (dictObj.has("usecase")) {
                    Usecase mUsecase = new Usecase();
                    JSONObject usecaseObj = dictObj.getJSONObject("usecase");
                    // collocation is a single object, while idiom below is an array.
                    if (usecaseObj.has("collocation")) {
                        Collocation mCollocation = new Collocation();
                        JSONObject collocationObj = usecaseObj.getJSONObject("collocation");
                        if (collocationObj.has("desc")) {
                            mCollocation.desc = collocationObj.getString("desc");
                        }
                        if (collocationObj.has("data")) {
                            ArrayList<UsecaseCollocationData> mUsecaseCollocationDataArr = new ArrayList<>();
                            JSONArray dataArray = collocationObj.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                UsecaseCollocationData mUsecaseCollocationData = new UsecaseCollocationData();
                                if (dataArray.getJSONObject(i).has("p")) {
                                    mUsecaseCollocationData.p = dataArray.getJSONObject(i).getString("p");
                                }
                                // Each ex item pairs an en text with a zh text; either may be
                                // missing.
                                if (dataArray.getJSONObject(i).has("ex")) {
                                    ArrayList<UsecaseCollocationDataEx> mUsecaseCollocationDataEx = new ArrayList<>();
                                    JSONArray exArray = dataArray.getJSONObject(i).getJSONArray("ex");
                                    for (int j = 0; j < exArray.length(); j++) {
                                        UsecaseCollocationDataEx mUsecaseCollocationDataEx_ = new UsecaseCollocationDataEx();
                                        if (exArray.getJSONObject(j).has("en")) {
                                            mUsecaseCollocationDataEx_.en = exArray.getJSONObject(j).getString("en");

                                        }
                                        if (exArray.getJSONObject(j).has("zh")) {
                                            mUsecaseCollocationDataEx_.zh = exArray.getJSONObject(j).getString("zh");
                                        }
                                        mUsecaseCollocationDataEx.add(mUsecaseCollocationDataEx_);
                                    }

                                    mUsecaseCollocationData.ex = mUsecaseCollocationDataEx;
                                }

                                mUsecaseCollocationDataArr.add(mUsecaseCollocationData);

                            }

                            mCollocation.mUsecaseCollocationData = mUsecaseCollocationDataArr;

                        }
                        mUsecase.mCollocation = mCollocation;
                    }

                    if (usecaseObj.has("idiom")) {
                        ArrayList<Idiom> mIdiom_Arr = new ArrayList<>();
                        JSONArray idiomArray = usecaseObj.getJSONArray("idiom");
                        for (int i = 0; i < idiomArray.length(); i++) {
                            Idiom mIdiom = new Idiom();
                            if (idiomArray.getJSONObject(i).has("p")) {
                                mIdiom.p = idiomArray.getJSONObject(i).getString("p");
                            }
                            if (idiomArray.getJSONObject(i).has("tag")) {
                                mIdiom.tag = idiomArray.getJSONObject(i).getString("tag");
                            }
                            // Idioms nest two data levels: IdiomData with a tag, then
                            // IdiomDataContent with tag, enText and chText.
                            if (idiomArray.getJSONObject(i).has("data")) {
                                ArrayList<IdiomData> idiodDataArr = new ArrayList<>();
                                JSONArray idiomDataArray = idiomArray.getJSONObject(i).getJSONArray("data");
                                for (int j = 0; j < idiomDataArray.length(); j++) {
                                    IdiomData mIdiomData = new IdiomData();
                                    if (idiomDataArray.getJSONObject(j).has("tag")) {
                                        mIdiomData.tag = idiomDataArray.getJSONObject(j).getString("tag");
                                    }
                                    if (idiomDataArray.getJSONObject(j).has("data")) {
                                        ArrayList<IdiomDataContent> mIdiomDataContentArr = new ArrayList<>();
                                        JSONArray contentArray = idiomDataArray.getJSONObject(j).getJSONArray("data");
                                        for (int k = 0; k < contentArray.length(); k++) {
                                            IdiomDataContent mIdiomDataContent = new IdiomDataContent();
                                            if (contentArray.getJSONObject(k).has("tag")) {
                                                mIdiomDataContent.tag = contentArray.getJSONObject(k).getString("tag");
                                            }
                                            if (contentArray.getJSONObject(k).has("enText")) {
                                                mIdiomDataContent.enText = contentArray.getJSONObject(k).getString("enText");
                                            }
                                            if (contentArray.getJSONObject(k).has("chText")) {
                                                mIdiomDataContent.chText = contentArray.getJSONObject(k).getString("chText");
                                            }
                                            mIdiomDataContentArr.add(mIdiomDataContent);

                                        }
                                        mIdiomData.mIdiomDataContent = mIdiomDataContentArr;
                                    }
                                    idiodDataArr.add(mIdiomData);

                                }

                                mIdiom.IdiomData = idiodDataArr;
                            }
                            mIdiom_Arr.add(mIdiom);
                        }
                        mUsecase.mIdiom = mIdiom_Arr;
                    }
                    mDictResult.usecase = mUsecase;

                }
                // synonym is an array of groups. Each group has guide, words, and synonyms entries
                // that hold tips, bx, one syn object and an ex list.
                if (dictObj.has("synonym")){
                    ArrayList<Synonym> mSynonymsArrayList = new ArrayList<>();
                    JSONArray mSynonymArray = dictObj.getJSONArray("synonym");
                    for (int i = 0; i < mSynonymArray.length(); i++){
                        Synonym mSynonym = new Synonym();
                        if (mSynonymArray.getJSONObject(i).has("guide")){
                            mSynonym.guide = mSynonymArray.getJSONObject(i).getString("guide");
                        }
                        if (mSynonymArray.getJSONObject(i).has("words")){
                            JSONArray synonymWordsArray = mSynonymArray.getJSONObject(i).getJSONArray("words");
                            ArrayList<String> mSynonymWords = new ArrayList<>();
                            for (int j = 0; j < synonymWordsArray.length(); j++){
                                // Words are taken through toString, so non-string elements are
                                // kept as their text rather than throwing.
                                mSynonymWords.add(synonymWordsArray.get(j).toString());
                            }

                            mSynonym.words = mSynonymWords;
                        }
                        if (mSynonymArray.getJSONObject(i).has("synonyms")){
                            ArrayList<SynonymData> mSynonymDataArrayList = new ArrayList<>();
                            JSONArray synonymsArray = mSynonymArray.getJSONObject(i).getJSONArray("synonyms");
                            for (int j = 0; j < synonymsArray.length(); j++){
                                SynonymData mSynonymData = new SynonymData();
                                if (synonymsArray.getJSONObject(j).has("tips")){
                                    mSynonymData.tips = synonymsArray.getJSONObject(j).getString("tips");
                                }
                                if (synonymsArray.getJSONObject(j).has("bx")){
                                    mSynonymData.bx = synonymsArray.getJSONObject(j).getString("bx");
                                }
                                if (synonymsArray.getJSONObject(j).has("syn")){
                                    SynonymDataSynWords mSynonymDataSynWords = new SynonymDataSynWords();
                                    JSONObject synObj = synonymsArray.getJSONObject(j).getJSONObject("syn");
                                    if (synObj.has("p")){
                                        mSynonymDataSynWords.p = synObj.getString("p");
                                    }
                                    if (synObj.has("word")){
                                        mSynonymDataSynWords.word = synObj.getString("word");
                                    }
                                    if (synObj.has("d")){
                                        // d holds the explanation strings for the syn word, read
                                        // with getString.
                                        JSONArray explainArray = synObj.getJSONArray("d");
                                        ArrayList<String> mSynonymDataSynWordsExplain = new ArrayList<>();
                                        for (int k = 0; k < explainArray.length(); k++){
                                            mSynonymDataSynWordsExplain.add(explainArray.getString(k));
                                        }
                                        mSynonymDataSynWords.mSynonymDataSynWordsExplain = mSynonymDataSynWordsExplain;
                                    }
                                    mSynonymData.mSynonymDataSynWords = mSynonymDataSynWords;
                                }
                                if (synonymsArray.getJSONObject(j).has("ex")){
                                    ArrayList<SynonymDataEx> mSynonymDataExArrayList = new ArrayList<>();
                                    JSONArray synExArray = synonymsArray.getJSONObject(j).getJSONArray("ex");
                                    for (int k = 0; k < synExArray.length(); k++){
                                        SynonymDataEx mSynonymDataEx = new SynonymDataEx();
                                        if (synExArray.getJSONObject(k).has("enText")){
                                            mSynonymDataEx.enText = synExArray.getJSONObject(k).getString("enText");
                                        }
                                        if (synExArray.getJSONObject(k).has("chText")){
                                            mSynonymDataEx.chText = synExArray.getJSONObject(k).getString("chText");
                                        }
                                        mSynonymDataExArrayList.add(mSynonymDataEx);
                                    }
                                    mSynonymData.SynonymDataEx = mSynonymDataExArrayList;
                                }
                                mSynonymDataArrayList.add(mSynonymData);
                            }
                            mSynonym.mSynonymData = mSynonymDataArrayList;
                        }
                        mSynonymsArrayList.add(mSynonym);
                    }

                    mDictResult.synonym = mSynonymsArrayList;
                }
                // word_id is read as a string at the synthesize_means level but as an int inside
                // each symbol, and symbol_id is an int.
                if (dictObj.has("synthesize_means")){
                    SynthesizeMeans mSynthesizeMeans = new SynthesizeMeans();
                    JSONObject synthesizeMeansObj = dictObj.getJSONObject("synthesize_means");
                    if (synthesizeMeansObj.has("word_name")){
                        mSynthesizeMeans.word_name = synthesizeMeansObj.getString("word_name");
                    }
                    if (synthesizeMeansObj.has("word_id")){
                        mSynthesizeMeans.word_id = synthesizeMeansObj.getString("word_id");
                    }
                    if (synthesizeMeansObj.has("symbols")){
                        ArrayList<SynthesizeSymbols> mSynthesizeSymbolsArrayList = new ArrayList<>();
                        JSONArray sysmbolsArray = synthesizeMeansObj.getJSONArray("symbols");
                        for (int i = 0; i < sysmbolsArray.length(); i++){
                            SynthesizeSymbols mSynthesizeSymbols = new SynthesizeSymbols();
                            if (sysmbolsArray.getJSONObject(i).has("symbol_id")){
                                mSynthesizeSymbols.symbol_id = sysmbolsArray.getJSONObject(i).getInt("symbol_id");
                            }
                            if (sysmbolsArray.getJSONObject(i).has("xg")){
                                mSynthesizeSymbols.xg = sysmbolsArray.getJSONObject(i).getString("xg");
                            }
                            if (sysmbolsArray.getJSONObject(i).has("word_symbol")){
                                mSynthesizeSymbols.word_symbol = sysmbolsArray.getJSONObject(i).getString("word_symbol");
                            }
                            if (sysmbolsArray.getJSONObject(i).has("word_id")){
                                mSynthesizeSymbols.word_id = sysmbolsArray.getJSONObject(i).getInt("word_id");
                            }
                            // cys and parts both build SynthesizeSymbolsPartsMeans lists. Only the
                            // means under cys read part_id.
                            if (sysmbolsArray.getJSONObject(i).has("cys")){
                                ArrayList<CYSMeans> cysMeansArrayList = new ArrayList<>();
                                JSONArray cysArray = sysmbolsArray.getJSONObject(i).getJSONArray("cys");
                                for (int j = 0; j < cysArray.length(); j++){
                                    CYSMeans mCysMeans = new CYSMeans();
                                    if (cysArray.getJSONObject(j).has("means")){
                                        ArrayList<SynthesizeSymbolsPartsMeans> synthesizeSymbolsPartsMeansArrayList = new ArrayList<>();
                                        JSONArray meansArray = cysArray.getJSONObject(j).getJSONArray("means");
                                        for (int k = 0; k < meansArray.length();k++){
                                            SynthesizeSymbolsPartsMeans mSynthesizeSymbolsPartsMeans = new SynthesizeSymbolsPartsMeans();
                                            if (meansArray.getJSONObject(k).has("mean_id")){
                                                mSynthesizeSymbolsPartsMeans.mean_id = meansArray.getJSONObject(k).getString("mean_id");
                                            }
                                            if (meansArray.getJSONObject(k).has("part_id")){
                                                mSynthesizeSymbolsPartsMeans.part_id = meansArray.getJSONObject(k).getString("part_id");
                                            }
                                            if (meansArray.getJSONObject(k).has("cy_id")){
                                                mSynthesizeSymbolsPartsMeans.cy_id = meansArray.getJSONObject(k).getString("cy_id");
                                            }
                                            if (meansArray.getJSONObject(k).has("word_mean")){
                                                mSynthesizeSymbolsPartsMeans.word_mean = meansArray.getJSONObject(k).getString("word_mean");
                                            }
                                            if (meansArray.getJSONObject(k).has("ljs")){
                                                ArrayList<SynthesizeSymbolsPartsMeansljs> mSynthesizeSymbolsPartsMeansljsArrayList = new ArrayList<>();
                                                JSONArray ljsArray = meansArray.getJSONObject(k).getJSONArray("ljs");
                                                for (int l = 0; l < ljsArray.length(); l++){
                                                    SynthesizeSymbolsPartsMeansljs mSynthesizeSymbolsPartsMeansljs = new SynthesizeSymbolsPartsMeansljs();
                                                    // Inside ljs, mean_id is read as an int, while the
                                                    // enclosing means item reads its mean_id as a
                                                    // string.
                                                    if (ljsArray.getJSONObject(l).has("mean_id")){
                                                        mSynthesizeSymbolsPartsMeansljs.mean_id = ljsArray.getJSONObject(l).getInt("mean_id");
                                                    }
                                                    if (ljsArray.getJSONObject(l).has("lj_id")){
                                                        mSynthesizeSymbolsPartsMeansljs.lj_id = ljsArray.getJSONObject(l).getInt("lj_id");
                                                    }
                                                    if (ljsArray.getJSONObject(l).has("ls")){
                                                        mSynthesizeSymbolsPartsMeansljs.ls = ljsArray.getJSONObject(l).getString("ls");
                                                    }
                                                    if (ljsArray.getJSONObject(l).has("ly")){
                                                        mSynthesizeSymbolsPartsMeansljs.ly = ljsArray.getJSONObject(l).getString("ly");
                                                    }
                                                    mSynthesizeSymbolsPartsMeansljsArrayList.add(mSynthesizeSymbolsPartsMeansljs);
                                                }
                                                mSynthesizeSymbolsPartsMeans.ljs = mSynthesizeSymbolsPartsMeansljsArrayList;
                                            }
                                            synthesizeSymbolsPartsMeansArrayList.add(mSynthesizeSymbolsPartsMeans);
                                        }
                                        mCysMeans.means = synthesizeSymbolsPartsMeansArrayList;
                                    }
                                    cysMeansArrayList.add(mCysMeans);
                                }
                                mSynthesizeSymbols.cys = cysMeansArrayList;
                            }
                            if (sysmbolsArray.getJSONObject(i).has("parts")){
                                ArrayList<SynthesizeSymbolsParts> mSynthesizeSymbolsPartsArrayList = new ArrayList<>();
                                JSONArray partsArray = sysmbolsArray.getJSONObject(i).getJSONArray("parts");
                                for (int j = 0; j< partsArray.length(); j++){
                                    SynthesizeSymbolsParts mSynthesizeSymbolsParts = new SynthesizeSymbolsParts();
                                    if (partsArray.getJSONObject(j).has("part_name")){
                                        mSynthesizeSymbolsParts.part_name = partsArray.getJSONObject(j).getString("part_name");
                                    }
                                    if (partsArray.getJSONObject(j).has("means")){
                                        ArrayList<SynthesizeSymbolsPartsMeans> mSynthesizeSymbolsPartsMeansArrayList = new ArrayList<>();
                                        JSONArray meansArray = partsArray.getJSONObject(j).getJSONArray("means");
                                        for (int k = 0; k < meansArray.length(); k++){
                                            SynthesizeSymbolsPartsMeans mSynthesizeSymbolsPartsMeans = new SynthesizeSymbolsPartsMeans();
                                            if (meansArray.getJSONObject(k).has("mean_id")){
                                                mSynthesizeSymbolsPartsMeans.mean_id = meansArray.getJSONObject(k).getString("mean_id");
                                            }
                                            if (meansArray.getJSONObject(k).has("cy_id")){
                                                mSynthesizeSymbolsPartsMeans.cy_id = meansArray.getJSONObject(k).getString("cy_id");
                                            }
                                            if (meansArray.getJSONObject(k).has("word_mean")){
                                                mSynthesizeSymbolsPartsMeans.word_mean = meansArray.getJSONObject(k).getString("word_mean");
                                            }
                                            if (meansArray.getJSONObject(k).has("ljs")){
                                                ArrayList<SynthesizeSymbolsPartsMeansljs> mSynthesizeSymbolsPartsMeansljsArrayList = new ArrayList<>();
                                                JSONArray ljsArray = meansArray.getJSONObject(k).getJSONArray("ljs");
                                                for (int l = 0; l < ljsArray.length(); l++){
                                                    SynthesizeSymbolsPartsMeansljs mSynthesizeSymbolsPartsMeansljs = new SynthesizeSymbolsPartsMeansljs();
                                                    if (ljsArray.getJSONObject(l).has("mean_id")){
                                                        mSynthesizeSymbolsPartsMeansljs.mean_id = ljsArray.getJSONObject(l).getInt("mean_id");
                                                    }
                                                    if (ljsArray.getJSONObject(l).has("lj_id")){
                                                        mSynthesizeSymbolsPartsMeansljs.lj_id = ljsArray.getJSONObject(l).getInt("lj_id");
                                                    }
                                                    if (ljsArray.getJSONObject(l).has("ls")){
                                                        mSynthesizeSymbolsPartsMeansljs.ls = ljsArray.getJSONObject(l).getString("ls");
                                                    }
                                                    if (ljsArray.getJSONObject(l).has("ly")){
                                                        mSynthesizeSymbolsPartsMeansljs.ly = ljsArray.getJSONObject(l).getString("ly");
                                                    }
                                                    mSynthesizeSymbolsPartsMeansljsArrayList.add(mSynthesizeSymbolsPartsMeansljs);
                                                }
                                                mSynthesizeSymbolsPartsMeans.ljs = mSynthesizeSymbolsPartsMeansljsArrayList;

                                            }
                                            mSynthesizeSymbolsPartsMeansArrayList.add(mSynthesizeSymbolsPartsMeans);
                                        }
                                        mSynthesizeSymbolsParts.means = mSynthesizeSymbolsPartsMeansArrayList;
                                    }
                                    mSynthesizeSymbolsPartsArrayList.add(mSynthesizeSymbolsParts);
                                }
                                mSynthesizeSymbols.parts = mSynthesizeSymbolsPartsArrayList;
                            }
                            mSynthesizeSymbolsArrayList.add(mSynthesizeSymbols);
                        }

                        mSynthesizeMeans.symbols = mSynthesizeSymbolsArrayList;

                    }
                    mDictResult.synthesize_means = mSynthesizeMeans;
                }
            }

            if (jsonObj.has("liju_result") && jsonObj.get("liju_result") instanceof JSONObject) {
                JSONObject lijuObj = (JSONObject) jsonObj.get("liju_result");
                // The double key is required. If it is missing, get throws JSONException and the
                // parse ends here. Its value is turned back into JSON text with String.valueOf and
                // reparsed with Gson, so the nested arrays can be walked with Gson's typed
                // accessors. This covers double both as a real array and as a string that holds
                // array text, since String.valueOf yields the same text in both cases.
                Object dubleObjObject = lijuObj.get("double");
                JsonParser parse =new JsonParser();
                JsonElement lijuElement = parse.parse(String.valueOf(dubleObjObject));
                // Anything other than an array leaves mLijuSentence, mTag and mSingle unset. The
                // tag and single keys are read only inside this branch, so they are lost whenever
                // double is not an array.
                if (lijuElement.isJsonArray())
                {
                    JsonArray lijuJsonArray = lijuElement.getAsJsonArray();
                    ArrayList<LijuSentence> mLijuSentence_Arr = new ArrayList<>();
                    // Each element is expected as [srcTokens, destTokens, from]. Each token is
                    // itself an array whose first item is the word text.
                    for (int i = 0; i < lijuJsonArray.size(); i++){
                        LijuSentence mLijuSentence = new LijuSentence();
                        SrcSentence mSrcSentence = new SrcSentence();
                        DestSentence mDestSentence = new DestSentence();

                        // The size check guards the get(0) and get(1) calls below. Elements with
                        // fewer than two parts are still added, with empty SrcSentence and
                        // DestSentence objects and no mFrom, so the list keeps one entry per
                        // response element.
                        if (lijuJsonArray.get(i).getAsJsonArray().size() > 1){
                            // src
                            JsonArray srcArray = lijuJsonArray.get(i).getAsJsonArray().get(0).getAsJsonArray();
                            StringBuilder str = new StringBuilder();
                            for (int j = 0; j < srcArray.size(); j++)
                            {
                                str.append(srcArray.get(j).getAsJsonArray().get(0).getAsString());
                                if (!mBaiduSrc.equals("zh")){
                                    str.append(" ");
                                }

                            }
                            mSrcSentence.mSentenceWord = str.toString();

                            // dest
                            JsonArray destArray = lijuJsonArray.get(i).getAsJsonArray().get(1).getAsJsonArray();
                            StringBuilder dstStr = new StringBuilder();
                            for (int j = 0; j < destArray.size(); j++){
                                // Same joining rule as the source side, keyed on mBaiduDest, which
                                // must also be non-null here.
                                dstStr.append(destArray.get(j).getAsJsonArray().get(0).getAsString());
                                if (!mBaiduDest.equals("zh")){
                                    dstStr.append(" ");
                                }

                            }
                            mDestSentence.mSentenceWord = dstStr.toString();
                            // toString on a Gson element returns its JSON text, so a string value
                            // keeps its surrounding quotes. A from value of abc is stored as
                            // "abc", quote characters included.
                            mLijuSentence.mFrom = lijuJsonArray.get(i).getAsJsonArray().get(2).toString();
                        }
                        mLijuSentence.mSrcSentence = mSrcSentence;
                        mLijuSentence.mDestSentence = mDestSentence;
                        mLijuSentence_Arr.add(mLijuSentence);

                    }
                    mLijuResult.mLijuSentence = mLijuSentence_Arr;

                    if (lijuObj.has("tag")){
                        // tag elements are cast to String, so a non-string element throws
                        // ClassCastException.
                        JSONArray tagArray = lijuObj.getJSONArray("tag");
                        ArrayList<String> mTagArray = new ArrayList<>();
                        for (int i = 0; i < tagArray.length(); i++){
                            mTagArray.add((String) tagArray.get(i));
                        }
                        mLijuResult.mTag = mTagArray;
                    }

                    if (lijuObj.has("single")){
                        // single is read as a string; a non-string value may throw JSONException,
                        // which ends the parse after the sentences and tags are already stored.
                        String mSingle = lijuObj.getString("single");
                        mLijuResult.mSingle = mSingle;

                    }
                }
            }
        }catch (JSONException e) {
            // The exception is logged only. The method still returns 1, and the holders keep
            // whatever was parsed before the failure.
            e.printStackTrace();
        }
        // 1 means only that the input was a JSON object, not that every section was read.
        return 1;
    }
}
