package com.zenvetia.dictionaryaar;

import android.content.Context;
import android.widget.ListView;
import com.zenvetia.dictionaryaar.dict_result.DictResult;
import com.zenvetia.dictionaryaar.liju_result.LijuResult;
import com.zenvetia.dictionaryaar.trans_result.TransResult;

import java.util.ArrayList;
import java.util.List;

public class ShowResultListView extends ListView {
    public StringBuilder mTransHtmlResult;
    public StringBuilder mDictHtmlResult;

    private Context mContext = null;
    private DictResult mDictResult = null;
    private TransResult mTransResult = null;
    private String mSimpleResult = null;
    private LijuResult mLijuResult = null;

    private void combineDictResultBaidu() {
        if(mDictResult != null) {
            mDictHtmlResult = new StringBuilder();
            mDictHtmlResult.append("<div class=\"dict_result\"> ");
            if(mDictResult.simple_means != null){
                mDictHtmlResult.append("<div class=\"dict_body\">");
                mDictHtmlResult.append(
                        "<div class=\"dict_title\">" +
                        mContext.getResources().getString(R.string.baidu_simple_mean_dict_title)
                                + "</div>");
                mDictHtmlResult.append("<ul>");

                if(mDictResult.simple_means.mWordName != null){
                    mDictHtmlResult.append(
                            "<div class=\"simple_mean_word_name\">"
                                    + mDictResult.simple_means.mWordName
                                    + "</div>"
                    );
                }

                List<String> mListStringMeans = new ArrayList<String>();
                for(int itmSymbol = 0; itmSymbol < mDictResult.simple_means.mSymbols.size(); itmSymbol++){
                    for(int itmParts = 0; itmParts < mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.size(); itmParts++){
                        if(mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mPart != null){
                            mDictHtmlResult.append(
                                    "<div class=\"simple_mean_part\">"
                                            + mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mPart
                                            + "</div>"
                            );
                        }

                        if(mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mDetailMeans != null) {
                            for(int itmDetailMean = 0; itmDetailMean < mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mDetailMeans.size(); itmDetailMean++){
                                String strMeans = "";
                                String strWorldMean = mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mDetailMeans.get(itmDetailMean).word_mean;
                                if(mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mDetailMeans.get(itmDetailMean).means != null){
                                    for(int itmMeans = 0; itmMeans < mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mDetailMeans.get(itmDetailMean).means.size(); itmMeans++){
                                        strMeans += mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mDetailMeans.get(itmDetailMean).means.get(itmMeans);
                                    }
                                }
                                mDictHtmlResult.append(
                                        "<div class=\"simple_mean_means\">"
                                                + strMeans
                                                + "</div>"
                                );
                                mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                            }
                        }
                        else if(mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mMeans != null){
                            String strMeans = "";
                            for(int itmMeans = 0; itmMeans < mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mMeans.size(); itmMeans++){
                                strMeans = strMeans + mDictResult.simple_means.mSymbols.get(itmSymbol).mParts.get(itmParts).mMeans.get(itmMeans) + ",";
                            }
                            mDictHtmlResult.append(
                                    "<div class=\"simple_mean_means\">"
                                            + strMeans
                                            + "</div>"
                            );
                            mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                        }
                    }
                }

                if(mDictResult.simple_means.from != null){
                    mDictHtmlResult.append(
                            "<div class=\"simple_mean_from\">"
                                    + mDictResult.simple_means.from
                                    + "</div>"
                    );
                }

                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
            }

            if(mDictResult.synthesize_means != null){
                mDictHtmlResult.append("<div class=\"synthesize_means\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");

                mDictHtmlResult.append(
                        "<div class=\"dict_title\">" +
                                mContext.getResources().getString(R.string.baidu_synthesize_means_dict_title)
                                + "</div>");

                mDictHtmlResult.append("<ul>");

                if(mDictResult.synthesize_means.symbols != null){
                    for(int itmSymbols = 0; itmSymbols < mDictResult.synthesize_means.symbols.size(); itmSymbols++){
                        if(mDictResult.synthesize_means.symbols.get(itmSymbols).cys != null){
                            for(int itmCys = 0; itmCys < mDictResult.synthesize_means.symbols.get(itmSymbols).cys.size(); itmCys++){
                                if(mDictResult.synthesize_means.symbols.get(itmSymbols).cys.get(itmCys).means != null){
                                    for(int itmMeans = 0; itmMeans < mDictResult.synthesize_means.symbols.get(itmSymbols).cys.get(itmCys).means.size(); itmMeans++){
                                        if(mDictResult.synthesize_means.symbols.get(itmSymbols).cys.get(itmCys).means.get(itmMeans).word_mean != null){
                                            mDictHtmlResult.append(
                                                    "<div class=\"synthesize_means_word_mean\">" +
                                                            mDictResult.synthesize_means.symbols.get(itmSymbols).cys.get(itmCys).means.get(itmMeans).word_mean
                                                            + "</div>");

                                            if(mDictResult.synthesize_means.symbols.get(itmSymbols).cys.get(itmCys).means.get(itmMeans).ljs != null){
                                                for(int itmLjs = 0; itmLjs < mDictResult.synthesize_means.symbols.get(itmSymbols).cys.get(itmCys).means.get(itmMeans).ljs.size(); itmLjs++){
                                                    if(mDictResult.synthesize_means.symbols.get(itmSymbols).cys.get(itmCys).means.get(itmMeans).ljs.get(itmLjs).ly != null){
                                                        mDictHtmlResult.append(" <div class=\"synthesize_means_ly\">" +
                                                                mDictResult.synthesize_means.symbols.get(itmSymbols).cys.get(itmCys).means.get(itmMeans).ljs.get(itmLjs).ly
                                                                + "</div>");
                                                    }

                                                    if(mDictResult.synthesize_means.symbols.get(itmSymbols).cys.get(itmCys).means.get(itmMeans).ljs.get(itmLjs).ls != null){
                                                        mDictHtmlResult.append(" <div class=\"synthesize_means_ls\">" +
                                                                mDictResult.synthesize_means.symbols.get(itmSymbols).cys.get(itmCys).means.get(itmMeans).ljs.get(itmLjs).ls
                                                                + "</div>");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if(mDictResult.synthesize_means.symbols.get(itmSymbols).parts != null){
                            for(int itmParts = 0; itmParts < mDictResult.synthesize_means.symbols.get(itmSymbols).parts.size(); itmParts++){
                                if(mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).part_name != null){
                                    mDictHtmlResult.append(
                                            "<div class=\"synthesize_means_parts_name\">" +
                                                    mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).part_name
                                                    + "</div>"
                                    );
                                }
                                if(mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).means != null){
                                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                    for(int itmMeans = 0; itmMeans < mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).means.size(); itmMeans++){
                                        if(mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).means.get(itmMeans).word_mean != null){
                                            mDictHtmlResult.append(
                                                    " <li class=\"synthesize_means_parts_word_mean\">" +
                                                            mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).means.get(itmMeans).word_mean
                                                            + "</li>");
                                        }
                                        if(mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).means.get(itmMeans).ljs != null){
                                            for(int itmLjs = 0; itmLjs < mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).means.get(itmMeans).ljs.size(); itmLjs++){
                                                if(mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).means.get(itmMeans).ljs.get(itmLjs).ly != null){
                                                    mDictHtmlResult.append(" <div class=\"synthesize_means_parts_means_ly\">" +
                                                            mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).means.get(itmMeans).ljs.get(itmLjs).ly
                                                            + "</div>");
                                                }
                                                if(mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).means.get(itmMeans).ljs.get(itmLjs).ls != null){
                                                    mDictHtmlResult.append(" <div class=\"synthesize_means_parts_means_ls\">" +
                                                            mDictResult.synthesize_means.symbols.get(itmSymbols).parts.get(itmParts).means.get(itmMeans).ljs.get(itmLjs).ls
                                                            + "</div>");
                                                }
                                            }
                                        }
                                    }
                                }
                                mDictHtmlResult.append("</ul>");
                            }
                        }
                    }
                }
                mDictHtmlResult.append("</ul>");

                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            if(mDictResult.zdict != null){
                mDictHtmlResult.append("<div class=\"zdict\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");

                mDictHtmlResult.append("<div class=\"dict_title\">" +
                        mContext.getResources().getString(R.string.baidu_zdict_dict_title)
                        + "</div>");

                mDictHtmlResult.append("<ul>");

                if(mDictResult.zdict.mWord != null){
                    mDictHtmlResult.append("<div class=\"zdict-word\">"
                                + mDictResult.zdict.mWord
                                + "</div>");
                }
                if(mDictResult.zdict.mSimple != null && mDictResult.zdict.mSimple.means !=null){
                    for(int itmMeans = 0; itmMeans< mDictResult.zdict.mSimple.means.size(); itmMeans++){
                        if(mDictResult.zdict.mSimple.means.get(itmMeans).pinyin != null){
                            mDictHtmlResult.append("<div class=\"zdict-pinyin\">"
                                    + mDictResult.zdict.mSimple.means.get(itmMeans).pinyin
                                    + "</div>");
                        }

                        if(mDictResult.zdict.mSimple.means.get(itmMeans).exp != null){
                            for(int itmExp = 0; itmExp< mDictResult.zdict.mSimple.means.get(itmMeans).exp.size(); itmExp++){
                                if(mDictResult.zdict.mSimple.means.get(itmMeans).exp.get(itmExp).des != null){
                                    for(int itmDes = 0; itmDes < mDictResult.zdict.mSimple.means.get(itmMeans).exp.get(itmExp).des.size(); itmDes++) {
                                        if(mDictResult.zdict.mSimple.means.get(itmMeans).exp.get(itmExp).des.get(itmDes).main != null){
                                            mDictHtmlResult.append("<div class=\"zdict-main\">"
                                                    + mDictResult.zdict.mSimple.means.get(itmMeans).exp.get(itmExp).des.get(itmDes).main
                                                    + "</div>");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            if(mDictResult.oxford != null){
                mDictHtmlResult.append("<div class=\"oxford\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");

                mDictHtmlResult.append("<div class=\"dict_title\">" +
                        mContext.getResources().getString(R.string.baidu_oxford_dict_title)
                        + "</div>");

                if(mDictResult.oxford.mOXFordEntry != null){
                    mDictHtmlResult.append("<ul class=\"ul_square\">");
                    // collects example and idiom text across all entries; it is not rendered
                    String todo = "";
                    // number of "n-g" items, counted once and kept across entries
                    int ngListNum = 0;
                    for(int itmEntry = 0; itmEntry < mDictResult.oxford.mOXFordEntry.size(); itmEntry++){
                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData != null){
                            for(int itmEntryData = 0; itmEntryData < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.size(); itmEntryData++){
                                if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData != null){

                                    if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).tag != null){
                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).tag.equals("h-g")){
                                            for (int itmEntryDataData = 0; itmEntryDataData < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.size(); itmEntryDataData++) {
                                                if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).tag.equals("p")) {
                                                    if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).tag.equals("h-g")){
                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).p_text != null){
                                                            mDictHtmlResult.append("<div class=\"oxford_p_text\">" +
                                                                    mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).p_text
                                                                    + "</div>"
                                                            );
                                                        }
                                                    }
                                                }
                                                else if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).tag.equals("sd-g")) {
                                                    for (int itmsdg = 0; itmsdg < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.size(); itmsdg++)
                                                    {
                                                        if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).tag.equals("sd")) {
                                                            String strtext = "";
                                                            String strtext2 = "";
                                                            if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).enText != null) {
                                                                strtext2 = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).enText;
                                                            }
                                                            if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).chText != null) {
                                                                strtext = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).chText;
                                                            }

                                                            mDictHtmlResult.append("<li class=\"oxford_sd\">" +
                                                                    strtext + strtext2
                                                                    + "</li>");

                                                            mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                        }
                                                        else if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).tag.equals("n-g")) {
                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData != null){
                                                                String strtextB = "";
                                                                for (int itmOXLiJuData = 0; itmOXLiJuData < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.size(); itmOXLiJuData++) {
                                                                    if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).tag.equals("as")) {
                                                                        if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).OXFordEntryLiJuDataTitleData != null){
                                                                            for (int itmdata = 0; itmdata < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).OXFordEntryLiJuDataTitleData.size(); itmdata++) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).OXFordEntryLiJuDataTitleData.get(itmdata).mOXFordEntryLiJuDataTitleDataText != null) {
                                                                                    for (int itmdatatext = 0; itmdatatext < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).OXFordEntryLiJuDataTitleData.get(itmdata).mOXFordEntryLiJuDataTitleDataText.size(); itmdatatext++) {
                                                                                        if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).OXFordEntryLiJuDataTitleData.get(itmdata).mOXFordEntryLiJuDataTitleDataText.get(itmdatatext).text != null) {
                                                                                            strtextB = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).OXFordEntryLiJuDataTitleData.get(itmdata).mOXFordEntryLiJuDataTitleDataText.get(itmdatatext).text;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                    else if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).tag.equals("d")) {
                                                                        mDictHtmlResult.append("<li class=\"oxford_ng\">" +
                                                                                strtextB
                                                                                + "</li>");
                                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).mOXFordEntryDatebefore != null){
                                                                            for (int itmdatabefore = 0; itmdatabefore < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).mOXFordEntryDatebefore.size(); itmdatabefore++) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).mOXFordEntryDatebefore.get(itmdatabefore).mOXFordEntryDatabeforeContent != null) {
                                                                                    String strfirst = "";
                                                                                    for(int itmdatabeforedata = 0; itmdatabeforedata < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).mOXFordEntryDatebefore.get(itmdatabefore).mOXFordEntryDatabeforeContent.size(); itmdatabeforedata++){
                                                                                        if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).mOXFordEntryDatebefore.get(itmdatabefore).mOXFordEntryDatabeforeContent.get(itmdatabeforedata).gr != null) {
                                                                                            strfirst += mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).mOXFordEntryDatebefore.get(itmdatabefore).mOXFordEntryDatabeforeContent.get(itmdatabeforedata).gr + " ";
                                                                                        }
                                                                                    }

                                                                                    mDictHtmlResult.append("<div class=\"oxford_d_defore_text\">" +
                                                                                        strfirst
                                                                                        + "</div>");
                                                                                    strtextB = "";
                                                                                }
                                                                            }
                                                                        }

                                                                        String strtextC = "";
                                                                        String strtextD = "";
                                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).chText != null){
                                                                            strtextC = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).chText;
                                                                        }
                                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).enText != null){
                                                                            strtextD = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).enText;
                                                                        }
                                                                        mDictHtmlResult.append("<div class=\"oxford_d_chtext\">" +
                                                                                strtextC
                                                                                + "</div>");
                                                                        mDictHtmlResult.append("<div class=\"oxford_d_entext\">" +
                                                                                strtextD
                                                                                + "</div>");
                                                                    }
                                                                    else if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).tag.equals("x")) {
                                                                        todo += mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).enText + "\n";
                                                                        todo += mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmsdg).OXFordEntryLiJuData.get(itmOXLiJuData).chText + "\n";

                                                                        mDictHtmlResult.append("<div class=\"x_entext\">" +
                                                                                ""
                                                                                + "</div>");
                                                                        mDictHtmlResult.append("<div class=\"x_chtext\">" +
                                                                                ""
                                                                                + "</div>");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }

                                                    mDictHtmlResult.append("</ul>");
                                                }
                                                else if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).tag.equals("n-g")) {
                                                    if(ngListNum == 0){
                                                        mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");

                                                        for(int itmXie = 0; itmXie < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.size(); itmXie++){
                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmXie).tag.equals("n-g")){
                                                                ngListNum++;
                                                            }
                                                        }
                                                    }

                                                    String strtextM = "";
                                                    String strtextT = "";
                                                    if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate != null){
                                                        for(int itmDate = 0; itmDate < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.size(); itmDate++){
                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).tag.equals("d")){
                                                                strtextM = "";
                                                                strtextT = "";

                                                                if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).chText != null){
                                                                    strtextM = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).chText + "\n";
                                                                }
                                                                if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).enText != null){
                                                                    strtextT = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).enText + "\n";
                                                                }
                                                                mDictHtmlResult.append("<li class=\"oxford_d_chtext\">" +
                                                                        strtextM
                                                                        + "</li>");
                                                                mDictHtmlResult.append("<div class=\"oxford_d_entext\">" +
                                                                        strtextT
                                                                        + "</div>");
                                                            }

                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).tag.equals("x")){
                                                                strtextM = "";
                                                                strtextT = "";

                                                                if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).enText != null){
                                                                    strtextM = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).enText + "\n";
                                                                }
                                                                if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).chText != null){
                                                                    strtextT = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).chText + "\n";
                                                                }
                                                                mDictHtmlResult.append("<div class=\"x_entext\">" +
                                                                        strtextM
                                                                        + "</div>");
                                                                mDictHtmlResult.append("<div class=\"x_chtext\">" +
                                                                        strtextT
                                                                        + "</div>");
                                                            }
                                                        }
                                                    }

                                                    if(itmEntryDataData == ngListNum){
                                                        mDictHtmlResult.append("</ul>");
                                                    }
                                                }
                                                else if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).tag.equals("ids-g")){
                                                    if(!(mDictHtmlResult.toString().contains(mContext.getResources().getString(R.string.baidu_idiom_title)))){
                                                        mDictHtmlResult.append(" <div class=\"ids-g-title\">" + mContext.getResources().getString(R.string.baidu_idiom_title) + "</div>");
                                                    }
                                                    mDictHtmlResult.append("<ul class=\"ul_square\">");
                                                    if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate != null){
                                                        for(int itmDate = 0; itmDate < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.size(); itmDate++){
                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).tag.equals("id-g") &&
                                                                    mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData != null){
                                                                for (int itmOXLiJuData = 0; itmOXLiJuData < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.size(); itmOXLiJuData++){
                                                                    if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).tag.equals("id")) {
                                                                        String strDialectEn = "";
                                                                        String strDialectCn = "";
                                                                        if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText != null){
                                                                            strDialectEn = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText;
                                                                            mDictHtmlResult.append("<li class=\"ids-g-id-entext\">"
                                                                                    + strDialectEn
                                                                                    + "</li>");
                                                                        }
                                                                        if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText != null){
                                                                            strDialectCn = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText;
                                                                        }
                                                                    }
                                                                    else if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).tag.equals("d")){
                                                                        String strtextC = "";
                                                                        String strtextD = "";
                                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText != null){
                                                                            strtextD = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText + "\n";
                                                                        }
                                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText != null){
                                                                            strtextC = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText + "\n";
                                                                        }

                                                                        mDictHtmlResult.append("<div class=\"ids-g-d-chtext\">" +
                                                                                strtextC
                                                                                + "</div>");
                                                                        mDictHtmlResult.append("<div class=\"ids-g-d-entext\">" +
                                                                                strtextD
                                                                                + "</div>");
                                                                    }
                                                                    else if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).tag.equals("x")){
                                                                        String strtextC = "";
                                                                        String strtextD = "";

                                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText != null){
                                                                            strtextC = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText + "\n";
                                                                        }
                                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText != null){
                                                                            strtextD = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText + "\n";
                                                                        }
                                                                        mDictHtmlResult.append("<div class=\"x_entext\">" +
                                                                                strtextC
                                                                                + "</div>");
                                                                        mDictHtmlResult.append("<div class=\"x_chtext\">" +
                                                                                strtextD
                                                                                + "</div>");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    mDictHtmlResult.append("</ul>");
                                                }
                                                else if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).tag.equals("d")) {
                                                    String strtext = "";
                                                    String strtextB = "";
                                                    if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).chText != null){
                                                        strtextB = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).chText + "\n";
                                                    }
                                                    if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).enText != null){
                                                        strtext = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).enText + "\n";
                                                    }
                                                    mDictHtmlResult.append("<div class=\"oxford_d_chtext\">" +
                                                            strtextB
                                                            + "</div>");
                                                    mDictHtmlResult.append("<div class=\"oxford_d_entext\">" +
                                                            strtext
                                                            + "</div>");
                                                }
                                            }
                                        }
                                        else{   // mOXFordEntryData.get(itmEntryData).tag.equals("p-g")
                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).tag.equals("p-g")){
                                                if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData != null){
                                                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                    for (int itmEntryDataData = 0; itmEntryDataData < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.size(); itmEntryDataData++) {
                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).tag.equals("n-g")){
                                                            String strtextTemp = "";
                                                            String strtextM = "";
                                                            String strtextT = "";
                                                            String strtext = "";
                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate != null){
                                                                for(int itmDate = 0; itmDate < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.size(); itmDate++){
                                                                    if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).tag != null){
                                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).tag.equals("cf"))
                                                                        {
                                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).mOXFordEntryDatebefore != null){
                                                                                // only the last "gr" of each content list is kept
                                                                                String strcat = "";
                                                                                for (int itmdatabefore = 0; itmdatabefore < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).mOXFordEntryDatebefore.size(); itmdatabefore++) {
                                                                                    if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).mOXFordEntryDatebefore.get(itmdatabefore).mOXFordEntryDatabeforeContent != null) {
                                                                                        strtextTemp = strcat;
                                                                                        for (int itmdatabeforecontent = 0; itmdatabeforecontent < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).mOXFordEntryDatebefore.get(itmdatabefore).mOXFordEntryDatabeforeContent.size(); itmdatabeforecontent++) {
                                                                                            strtextTemp = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).mOXFordEntryDatebefore.get(itmdatabefore).mOXFordEntryDatabeforeContent.get(itmdatabeforecontent).gr + " ";
                                                                                        }
                                                                                        strcat = strtextTemp;
                                                                                    }
                                                                                }

                                                                                if(!(strcat.equals("")))
                                                                                {
                                                                                    mDictHtmlResult.append("<li class=\"p-g_gr\">" +
                                                                                            strcat
                                                                                            + "</li>");
                                                                                }
                                                                            }

                                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).texts != null){
                                                                                strtextTemp = "";
                                                                                for(int itmtexts = 0; itmtexts < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).texts.size(); itmtexts++){
                                                                                    strtextTemp += mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).texts.get(itmtexts) + " ";
                                                                                }
                                                                                strtext = strtextTemp;

                                                                                mDictHtmlResult.append("<div class=\"p-g_gr-text\">" +
                                                                                        strtext
                                                                                        + "</div>");
                                                                            }
                                                                        }
                                                                        else if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).tag.equals("d")){
                                                                            strtextM = "";
                                                                            strtextT = "";

                                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).chText != null){
                                                                                strtextM = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).chText + "\n";
                                                                            }

                                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).enText != null){
                                                                                strtextT = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).enText + "\n";
                                                                            }

                                                                            mDictHtmlResult.append("<div class=\"p-g_chtext\">" +
                                                                                    strtextM
                                                                                    + "</div>");

                                                                            mDictHtmlResult.append("<div class=\"p-g_entext\">" +
                                                                                    strtextT
                                                                                    + "</div>");
                                                                        }
                                                                        else if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).tag.equals("x")){
                                                                            strtextM = "";
                                                                            strtextT = "";

                                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).enText != null){
                                                                                strtextM = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).enText + "\n";
                                                                            }

                                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).chText != null){
                                                                                strtextT = mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).chText + "\n";
                                                                            }

                                                                            mDictHtmlResult.append("<div class=\"x_chtext\">" +
                                                                                    strtextT
                                                                                    + "</div>");

                                                                            mDictHtmlResult.append("<div class=\"x_entext\">" +
                                                                                    strtextM
                                                                                    + "</div>");
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        else if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).tag.equals("ids-g")){
                                                            if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate != null){
                                                                for(int itmDate = 0; itmDate < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.size(); itmDate++){
                                                                    if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).tag.equals("id-g")){
                                                                        if(mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData != null){
                                                                            String strtext = todo;
                                                                            for (int itmOXLiJuData = 0; itmOXLiJuData < mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.size(); itmOXLiJuData++) {
                                                                                if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).tag.equals("id")) {
                                                                                    if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText != null) {
                                                                                        strtext = strtext + mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText + "\n";
                                                                                    }
                                                                                    if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText != null) {
                                                                                        strtext = strtext + mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText + "\n";
                                                                                    }
                                                                                } else if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).tag.equals("d")) {
                                                                                    if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText != null) {
                                                                                        strtext = strtext + mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText + "\n";
                                                                                    }
                                                                                    if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText != null) {
                                                                                        strtext = strtext + mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText + "\n";
                                                                                    }
                                                                                } else if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).tag.equals("x")) {
                                                                                    if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText != null) {
                                                                                        strtext = strtext + mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).enText + "\n";
                                                                                    }
                                                                                    if (mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText != null) {
                                                                                        strtext = strtext + mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.get(itmOXLiJuData).chText + "\n";
                                                                                    }
                                                                                    if (itmOXLiJuData == mDictResult.oxford.mOXFordEntry.get(itmEntry).mOXFordEntryData.get(itmEntryData).mOXFordEntryDataData.get(itmEntryDataData).mOXFordEntryCategoryDate.get(itmDate).OXFordEntryLiJuData.size() - 1) {
                                                                                        strtext = strtext + "\n";
                                                                                    }
                                                                                }
                                                                            }

                                                                            todo = strtext;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    mDictHtmlResult.append("</ul>");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</div>");
                    mDictHtmlResult.append("</div>");
                }
            }

            if(mDictResult.collins != null){
                mDictHtmlResult.append("<div class=\"collins\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" +
                        mContext.getResources().getString(R.string.baidu_collins_dict_title)
                        + "</div>");

                if(mDictResult.collins.mEntry != null){
                    mDictHtmlResult.append("<ul>");

                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");

                    for(int itmEntry = 0; itmEntry < mDictResult.collins.mEntry.size(); itmEntry++){
                        if(mDictResult.collins.mEntry.get(itmEntry).mType.equals("mean")) {
                            if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues != null){
                                for(int itmValues = 0; itmValues < mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.size(); itmValues++){
                                    if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mPosp != null){
                                        String strPops = "";
                                        for(int itmPosp = 0; itmPosp < mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mPosp.size(); itmPosp++){
                                            if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mPosp.get(itmPosp).mLabel != null){
                                                strPops = strPops + mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mPosp.get(itmPosp).mLabel + " ";
                                            }
                                        }
                                        mDictHtmlResult.append("<li class=\"collins_pops\">" +
                                                strPops
                                                + "</li>");
                                    }

                                    if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mTran != null){
                                        mDictHtmlResult.append("<div class=\"collins_trans\">" +
                                                mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mTran
                                                + "</div>");
                                    }

                                    if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mDef != null){
                                        mDictHtmlResult.append("<div class=\"collins_def\">" +
                                                mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mDef
                                                + "</div>");
                                    }

                                    if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mValuesMeanType != null){
                                        for(int itmMeanType = 0; itmMeanType < mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mValuesMeanType.size(); itmMeanType++){
                                            if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mValuesMeanType.get(itmMeanType).mInfoType.equals("example")){   // 例句
                                                if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mValuesMeanType.get(itmMeanType).mExample != null){
                                                    for(int itmExample = 0; itmExample < mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mValuesMeanType.get(itmMeanType).mExample.size(); itmExample++){
                                                        if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mValuesMeanType.get(itmMeanType).mExample.get(itmExample).mEx != null){
                                                            mDictHtmlResult.append("<div class=\"collins_exsample_ex\">"
                                                                    + mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mValuesMeanType.get(itmMeanType).mExample.get(itmExample).mEx
                                                                    + "</div>");
                                                        }

                                                        if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mValuesMeanType.get(itmMeanType).mExample.get(itmExample).mTran != null){
                                                            mDictHtmlResult.append("<div class=\"collins_exsample_tran\">"
                                                                    + mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mValuesMeanType.get(itmMeanType).mExample.get(itmExample).mTran
                                                                    + "</div>");
                                                        }
                                                    }
                                                }
                                            }
                                            else if(mDictResult.collins.mEntry.get(itmEntry).mCollinsEntryValues.get(itmValues).mValuesMeanType.get(itmMeanType).mInfoType.equals("xrse")){
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</div>");
                    mDictHtmlResult.append("</div>");
                }
            }

            if(mDictResult.edict != null){
                mDictHtmlResult.append("<div class=\"edict\">");
                mDictHtmlResult.append("<div class = \"edict_dict_body\">");

                mDictHtmlResult.append("<div class=\"dict_title\">" +
                        mContext.getResources().getString(R.string.baidu_edict_dict_title)
                        + "</div>");

                if(mDictResult.edict.mEDictItem != null){
                    mDictHtmlResult.append("<ul>");
                    String strtmp = "";
                    String strtmpEx = "";
                    for(int itmItem = 0; itmItem < mDictResult.edict.mEDictItem.size(); itmItem++) {
                        if (mDictResult.edict.mEDictItem.get(itmItem).pos != null) {
                            mDictHtmlResult.append("<div class=\"edict_pos\">" +
                                    mDictResult.edict.mEDictItem.get(itmItem).pos
                                    + "</div>");
                        }

                        if(mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup != null){
                            mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                            for(int itmTrGroup = 0; itmTrGroup < mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.size(); itmTrGroup++){
                                strtmp = strtmp + String.valueOf(itmTrGroup + 1) + ". ";
                                if (mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.get(itmTrGroup).tr != null) {
                                    strtmpEx = "";
                                    for(int itmtr = 0; itmtr < mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.get(itmTrGroup).tr.size(); itmtr++){
                                        strtmpEx = strtmpEx + mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.get(itmTrGroup).tr.get(itmtr);
                                    }
                                    mDictHtmlResult.append("<li class=\"edict_item_tr_group_tr\">" +
                                            strtmpEx
                                            + "</li>");
                                }

                                // 例句
                                if (mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.get(itmTrGroup).example != null) {
                                    strtmpEx = "";
                                    for(int itmexample = 0; itmexample < mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.get(itmTrGroup).example.size(); itmexample++){
                                        strtmpEx = strtmpEx + mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.get(itmTrGroup).example.get(itmexample);
                                    }
                                    mDictHtmlResult.append("<div class=\"edict_item_tr_group_example\">" +
                                            strtmpEx
                                            + "</div>");
                                }

                                // 同义词
                                if (mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.get(itmTrGroup).similar_word != null &&
                                        mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.get(itmTrGroup).similar_word.size() > 0) {
                                    strtmpEx = mContext.getResources().getString(R.string.baidu_edict_synonym_title) + ": ";
                                    for(int itmsimilarword = 0; itmsimilarword < mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.get(itmTrGroup).similar_word.size(); itmsimilarword++){
                                        strtmpEx = strtmpEx + mDictResult.edict.mEDictItem.get(itmItem).mEDictItemTrGroup.get(itmTrGroup).similar_word.get(itmsimilarword) + " ";
                                    }
                                    mDictHtmlResult.append("<div class=\"edict_item_tr_group_similar_word\">" +
                                            strtmpEx
                                            + "</div>");
                                }
                            }
                            mDictHtmlResult.append("</ul>");
                        }
                    }
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</ul>");
                }

                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            if(mLijuResult != null && mLijuResult.mLijuSentence != null) {
                mDictHtmlResult.append("<div class=\"liju_result\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" +
                        mContext.getResources().getString(R.string.baidu_liju_result_title)
                        + "</div>");

                mDictHtmlResult.append("<ul>");

                mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");

                for (int itmLiju = 0; itmLiju < mLijuResult.mLijuSentence.size(); itmLiju++) {
                    String strEnText = mLijuResult.mLijuSentence.get(itmLiju).mSrcSentence.mSentenceWord;
                    String strChText = mLijuResult.mLijuSentence.get(itmLiju).mDestSentence.mSentenceWord;
                    String strFrom = mLijuResult.mLijuSentence.get(itmLiju).mFrom;
                    mDictHtmlResult.append("<li class=\"liju_entext\">" +
                            strEnText
                            + "</li>");
                    mDictHtmlResult.append("<div class=\"liju_chtext\">" +
                            strChText
                            + "</div>");
                    mDictHtmlResult.append("<div class=\"liju_from\">" +
                            strFrom
                            + "</div>");
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            if(mDictResult.synonym != null) {
                mDictHtmlResult.append("<div class=\"dict_result\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" +
                        mContext.getResources().getString(R.string.baidu_synonym_dict_title)
                        + "</div>");

                mDictHtmlResult.append("<ul>");

                for(int itmSynonym = 0; itmSynonym < mDictResult.synonym.size(); itmSynonym++){
                    if(mDictResult.synonym.get(itmSynonym).words != null){
                        String strSynonymWords = "";
                        for(int itmSynonymWords = 0; itmSynonymWords < mDictResult.synonym.get(itmSynonym).words.size(); itmSynonymWords++){
                            strSynonymWords = strSynonymWords + mDictResult.synonym.get(itmSynonym).words.get(itmSynonymWords) + " ";
                        }

                        mDictHtmlResult.append("<div class=\"synonym_words\">" +
                                strSynonymWords
                                + "</div>");

                        if(mDictResult.synonym.get(itmSynonym).guide != null){
                            mDictHtmlResult.append("<div class=\"synonym_guild\">" +
                                    mDictResult.synonym.get(itmSynonym).guide
                                    + "</div>");
                        }
                    }

                    if(mDictResult.synonym.get(itmSynonym).mSynonymData != null){
                        for(int itmSynonymData = 0; itmSynonymData < mDictResult.synonym.get(itmSynonym).mSynonymData.size(); itmSynonymData++){
                            if(mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).mSynonymDataSynWords != null){
                                if(mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).mSynonymDataSynWords.word != null){
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_word\">" +
                                            mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).mSynonymDataSynWords.word
                                            + "</div>");
                                }

                                if(mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).mSynonymDataSynWords.p != null){
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_p\">" +
                                            mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).mSynonymDataSynWords.p
                                            + "</div>");
                                }

                                if(mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).mSynonymDataSynWords.mSynonymDataSynWordsExplain != null){
                                    String strSynonymwordsexplain = "";
                                    for(int itmSynonymwordsexplain = 0; itmSynonymwordsexplain < mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).mSynonymDataSynWords.mSynonymDataSynWordsExplain.size(); itmSynonymwordsexplain++){
                                        strSynonymwordsexplain = strSynonymwordsexplain + mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).mSynonymDataSynWords.mSynonymDataSynWordsExplain.get(itmSynonymwordsexplain) + " ";
                                    }
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_d\">" +
                                            strSynonymwordsexplain
                                            + "</div>");
                                }
                            }

                            if(mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).bx != null){
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_title\">" +
                                        mContext.getResources().getString(R.string.baidu_synonym_bx_title)
                                        + "</div>");
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx\">" +
                                        mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).bx
                                        + "</div>");
                            }

                            if(mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).SynonymDataEx != null){
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_title\">" +
                                        mContext.getResources().getString(R.string.baidu_synonym_ex_title)
                                        + "</div>");
                                for(int itmSynonymDataEx = 0; itmSynonymDataEx < mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).SynonymDataEx.size(); itmSynonymDataEx++){
                                    if(mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).SynonymDataEx.get(itmSynonymDataEx).enText != null){
                                        mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_entext\">" +
                                                mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).SynonymDataEx.get(itmSynonymDataEx).enText
                                                + "</div>");
                                    }

                                    if(mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).SynonymDataEx.get(itmSynonymDataEx).chText != null){
                                        mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_chtext\">" +
                                                mDictResult.synonym.get(itmSynonym).mSynonymData.get(itmSynonymData).SynonymDataEx.get(itmSynonymDataEx).chText
                                                + "</div>");
                                    }
                                }
                            }
                        }
                    }
                }

                mDictHtmlResult.append("</ul>");

                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            if(mDictResult.usecase != null){
                mDictHtmlResult.append("<div class=\"dict_result\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" +
                        mContext.getResources().getString(R.string.baidu_usecase_dict_title)
                        + "</div>");
                mDictHtmlResult.append("<ul>");
                if(mDictResult.usecase.mCollocation != null){
                    if(mDictResult.usecase.mCollocation.desc != null){
                        mDictHtmlResult.append(
                                " <div class=\"usecase_collocation_title\">" +
                                        mContext.getResources().getString(R.string.baidu_usecase_collocation_title)
                                        + "</div>");
                        mDictHtmlResult.append(
                                " <div class=\"usecase_collocation_desc\">" +
                                        mDictResult.usecase.mCollocation.desc
                                        + "</div>");
                    }
                    if(mDictResult.usecase.mCollocation.mUsecaseCollocationData != null){
                        for(int itmCollocationData = 0; itmCollocationData < mDictResult.usecase.mCollocation.mUsecaseCollocationData.size(); itmCollocationData++){
                            if(mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(itmCollocationData).p != null){
                                mDictHtmlResult.append(
                                        " <div class=\"usecase_collocation_data_p\">" +
                                                mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(itmCollocationData).p
                                                + "</div>");
                            }

                            if(mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(itmCollocationData).ex != null){
                                for(int itmEx = 0; itmEx < mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(itmCollocationData).ex.size(); itmEx++){
                                    if((mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(itmCollocationData).ex.get(itmEx).en + "") != null){
                                        mDictHtmlResult.append(
                                                "<div class=\"usecase_collocation_data_ex_en\">" +
                                                        mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(itmCollocationData).ex.get(itmEx).en
                                                        + "</div>");
                                    }

                                    if((mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(itmCollocationData).ex.get(itmEx).zh + "") != null){
                                        mDictHtmlResult.append(
                                                "<div class=\"usecase_collocation_data_ex_zh\">" +
                                                        mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(itmCollocationData).ex.get(itmEx).zh
                                                        + "</div>");
                                    }
                                }
                            }
                        }
                    }
                }
                if(mDictResult.usecase.mIdiom != null){
                    mDictHtmlResult.append("<div class=\"title\">" +
                            mContext.getResources().getString(R.string.baidu_idiom_title)
                            + "</div>");
                    String strIdioms = "";
                    for(int itmIdiom = 0; itmIdiom < mDictResult.usecase.mIdiom.size(); itmIdiom++){
                        if(mDictResult.usecase.mIdiom.get(itmIdiom).p != null){
                            strIdioms += mDictResult.usecase.mIdiom.get(itmIdiom).p + " ";
                            mDictHtmlResult.append(
                                    " <div class=\"usecase_idiom_p\">" +
                                            mDictResult.usecase.mIdiom.get(itmIdiom).p
                                            + "</div>");
                            mDictHtmlResult.append("<ul class=\"ul_square\">");
                        }
                        if(mDictResult.usecase.mIdiom.get(itmIdiom).tag.equals("ids-g")) {
                            if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData != null){
                                for(int itmIdiomData = 0; itmIdiomData < mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.size(); itmIdiomData++) {
                                    if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).tag.equals("id-g")) {
                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent != null){
                                            for(int itmIdiomDataContent = 0; itmIdiomDataContent < mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.size(); itmIdiomDataContent++){
                                                if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).tag != null){
                                                    if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).tag.equals("id")){
                                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).enText != null){
                                                            mDictHtmlResult.append(
                                                                    " <li class=\"\"ids-g-id-entext\">"
                                                                            + mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).enText
                                                                            + "</li>");
                                                        }

                                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText != null &&
                                                                !(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText.isEmpty())){
                                                            mDictHtmlResult.append(
                                                                    " <li class=\"\"ids-g-id-chText\">"
                                                                            + mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText
                                                                            + "</li>");
                                                        }
                                                    }
                                                    else if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).tag.equals("d")){
                                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText != null){
                                                            mDictHtmlResult.append(
                                                                    "<div class=\"ids-g-d-chtext\">"
                                                                            + mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText
                                                                            + "</div>");
                                                        }

                                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).enText != null){
                                                            mDictHtmlResult.append(
                                                                    "<div class=\"ids-g-d-entext\">"
                                                                            + mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).enText
                                                                            + "</div>");
                                                        }
                                                    }
                                                    else if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).tag.equals("x")){
                                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).enText != null){
                                                            mDictHtmlResult.append(
                                                                    "<div class=\"x_entext\">"
                                                                            + mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).enText
                                                                            + "</div>");
                                                        }

                                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText != null){
                                                            mDictHtmlResult.append(
                                                                    "<div class=\"x_chtext\">"
                                                                            + mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText
                                                                            + "</div>");
                                                        }
                                                    }
                                                    else if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).tag.equals("ud")){
                                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).enText != null){
                                                            mDictHtmlResult.append(
                                                                    "<div class=\"x_entext\">"
                                                                            + mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).enText
                                                                            + "</div>");
                                                        }

                                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText != null){
                                                            mDictHtmlResult.append(
                                                                    "<div class=\"x_chtext\">"
                                                                            + mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText
                                                                            + "</div>");
                                                        }
                                                    }
                                                    else{
                                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).enText != null){
                                                            mDictHtmlResult.append(
                                                                    "<div class=\"x_entext\">"
                                                                            + mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).enText
                                                                            + "</div>");
                                                        }

                                                        if(mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText != null){
                                                            mDictHtmlResult.append(
                                                                    "<div class=\"x_chtext\">"
                                                                            + mDictResult.usecase.mIdiom.get(itmIdiom).IdiomData.get(itmIdiomData).mIdiomDataContent.get(itmIdiomDataContent).chText
                                                                            + "</div>");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                mDictHtmlResult.append("</ul>");
                            }
                        }
                    }
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }

            mDictHtmlResult.append("</div>");
        }
    }


    private void combineTransResultBaidu() {
        if (mTransResult != null) {
            mTransHtmlResult = new StringBuilder();
            mTransHtmlResult.append("<div class=\"trans_result\"> ");
            String strTransResultDst = "";
            if (mTransResult.data != null) {
                String strTransResultTrueSrc = "";
                strTransResultDst = "";
                for (int itmTransData = 0; itmTransData < mTransResult.data.size(); itmTransData++) {
                    strTransResultTrueSrc = strTransResultTrueSrc + mTransResult.data.get(itmTransData).src + " ";
                    strTransResultDst = strTransResultDst + mTransResult.data.get(itmTransData).dst + " ";
                }
                mSimpleResult = strTransResultDst;
            }

            boolean bNeedToHideFromParts = false;
            if (mTransResult.mPhonetic != null) {
                String strTransResultTrueTrgStr = "";
                String strTransResultTrueSrcStr = "";
                for (int itmPhonetic = 0; itmPhonetic < mTransResult.mPhonetic.size(); itmPhonetic++) {
                    strTransResultTrueSrcStr = strTransResultTrueSrcStr + mTransResult.mPhonetic.get(itmPhonetic).src_str + " ";
                    strTransResultTrueTrgStr = strTransResultTrueTrgStr + mTransResult.mPhonetic.get(itmPhonetic).trg_str + " ";
                }

                mTransHtmlResult.append("<div class=\"phonetic\">" + strTransResultTrueTrgStr + "</div>");
                mTransHtmlResult.append("<div>" + strTransResultTrueSrcStr + "</div>");
                bNeedToHideFromParts = true;
            }

            if (!(strTransResultDst.equals("")) && !bNeedToHideFromParts) {
                mTransHtmlResult.append("<div class=\"trans_result_dst\">" + strTransResultDst + "</div>");
            }
        }

        if (mDictResult.simple_means != null) {
            if (mDictResult.simple_means.mSymbols != null) {
                if (mDictResult.simple_means.mSymbols.size() > 0) {
                    if (mDictResult.simple_means.mSymbols.get(0).mWorldSymbol != null) {
                        String strMWorldSymbol = mDictResult.simple_means.mSymbols.get(0).mWorldSymbol;
                        mTransHtmlResult.append("<div class=\"phonetic\">" + strMWorldSymbol + "</div>");
                    }
                }
            }
        }
        mTransHtmlResult.append("</div>");
    }
}
