package com.zenvetia.dictionaryaar;

import android.app.Activity;
import android.text.TextUtils;
import com.zenvetia.dictionaryaar.dict_result.DictResult;
import com.zenvetia.dictionaryaar.dict_result.collins.Example;
import com.zenvetia.dictionaryaar.dict_result.collins.Posp;
import com.zenvetia.dictionaryaar.dict_result.collins.ValuesMeanType;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryCategoryDate;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBefore;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataBeforeContent;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryDataData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuDataTitleData;
import com.zenvetia.dictionaryaar.dict_result.oxford.OXFordEntryLiJuDataTitleDataText;
import com.zenvetia.dictionaryaar.dict_result.simple_means.DetailMeans;
import com.zenvetia.dictionaryaar.dict_result.synonym.SynonymDataEx;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsPartsMeans;
import com.zenvetia.dictionaryaar.dict_result.synthesize_means.SynthesizeSymbolsPartsMeansljs;
import com.zenvetia.dictionaryaar.dict_result.usecase.IdiomDataContent;
import com.zenvetia.dictionaryaar.dict_result.zdict.Des;
import com.zenvetia.dictionaryaar.liju_result.LijuResult;
import com.zenvetia.dictionaryaar.trans_result.TransResult;
import java.util.ArrayList;

public class DictionaryMain {
    private Activity mActivity;

    private String mSimpleResult;

    private TransResult mTransResult;
    public StringBuilder mTransHtmlResult;

    private LijuResult mLijuResult;

    private DictResult mDictResult;
    public StringBuilder mDictHtmlResult;

    private void combineDictResultBaidu() {
        if (mDictResult != null) {
            mDictHtmlResult = new StringBuilder();
            mDictHtmlResult.append("<div class=\"dict_result\"> ");
            if (mDictResult.simple_means != null) {
                mDictHtmlResult.append("<div class=\"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">"+mActivity.getResources().getString(R.string.baidu_simple_mean_dict_title)+"</div>");
                mDictHtmlResult.append("<ul>");
                ArrayList meansList = new ArrayList();
                for (int simpleSymbolsCount = 0; simpleSymbolsCount < mDictResult.simple_means.mSymbols.size(); simpleSymbolsCount++) {
                    if (mDictResult.simple_means.mWordName != null) {
                        if (mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mWorldSymbol != null) {
                            String mWorldSymbol = mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mWorldSymbol;
                            mDictHtmlResult.append("<div class=\"simple_mean_word_name\">" + TextUtils.htmlEncode(mDictResult.simple_means.mWordName) + " " + mWorldSymbol + "</div>");
                        } else {
                            mDictHtmlResult.append("<div class=\"simple_mean_word_name\">" + TextUtils.htmlEncode(mDictResult.simple_means.mWordName) + "</div>");
                        }
                        if (mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mPhAm != null) {
                            mDictHtmlResult.append("<div class=\"simple_mean_ph_am\">" + mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mPhAm + "</div>");
                        }
                        if (mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mPhEn != null) {
                            mDictHtmlResult.append("<div class=\"simple_mean_ph_en\">" + mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mPhEn + "</div>");
                        }
                        mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                    }
                    for (int partCount = 0; partCount < mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.size(); partCount++) {
                        if (mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mPart != null) {
                            mDictHtmlResult.append("<div class=\"simple_mean_part\">" + mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mPart + "</div>");
                        } else if (mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mPartName != null) {
                            mDictHtmlResult.append("<div class=\"simple_mean_part\">" + mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mPartName + "</div>");
                        }
                        if (mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mDetailMeans != null) {
                            String means = "";
                            boolean isLocaldetailmeans = false;
                            for (int detailMeansCount = 0; detailMeansCount < mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mDetailMeans.size(); detailMeansCount++) {
                                String word_mean = ((DetailMeans) mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mDetailMeans.get(detailMeansCount)).word_mean;
                                if (((DetailMeans) mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mDetailMeans.get(detailMeansCount)).text != null) {
                                    if (means.equals("")) {
                                        means = ((DetailMeans) mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mDetailMeans.get(detailMeansCount)).text;
                                    } else {
                                        means = means + "," + ((DetailMeans) mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mDetailMeans.get(detailMeansCount)).text;
                                    }
                                    isLocaldetailmeans = true;
                                } else {
                                    if (((DetailMeans) mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mDetailMeans.get(detailMeansCount)).means != null) {
                                        for (int meansCount = 0; meansCount < ((DetailMeans) mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mDetailMeans.get(detailMeansCount)).means.size(); meansCount++) {
                                            if (means.equals("")) {
                                                means = (String) ((DetailMeans) mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mDetailMeans.get(detailMeansCount)).means.get(meansCount);
                                            } else {
                                                means = means + "," + ((DetailMeans) mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mDetailMeans.get(detailMeansCount)).means.get(meansCount);
                                            }
                                        }
                                    }
                                    mDictHtmlResult.append("<div class=\"simple_mean_means\">" + means + "</div>");
                                    mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                                }
                            }
                            if (isLocaldetailmeans)
                            {
                                mDictHtmlResult.append("<div class=\"simple_mean_means\">" + means + "</div>");
                                mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                            }
                        } else {
                            if (mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mMeans != null) {
                                String means = "";
                                for (int meansCount = 0; meansCount < mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mMeans.size(); meansCount++) {
                                    means = means + mDictResult.simple_means.mSymbols.get(simpleSymbolsCount).mParts.get(partCount).mMeans.get(meansCount) + ",";
                                }
                                mDictHtmlResult.append("<div class=\"simple_mean_means\">" + means + "</div>");
                                mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                            }
                        }
                    }
                }
                if (mDictResult.simple_means.from != null) {
                    mDictHtmlResult.append("<div class=\"simple_mean_from\">" + mDictResult.simple_means.from + "</div>");
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
            }
            if (mDictResult.synthesize_means != null) {
                mDictHtmlResult.append("<div class=\"synthesize_means\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">"+mActivity.getResources().getString(R.string.baidu_synthesize_means_dict_title)+"</div>");
                mDictHtmlResult.append("<ul>");
                if (mDictResult.synthesize_means.symbols != null) {
                    for (int symbolsCount = 0; symbolsCount < mDictResult.synthesize_means.symbols.size(); symbolsCount++) {
                        if (mDictResult.synthesize_means.symbols.get(symbolsCount).cys != null) {
                            for (int cysCount = 0; cysCount < mDictResult.synthesize_means.symbols.get(symbolsCount).cys.size(); cysCount++) {
                                if (mDictResult.synthesize_means.symbols.get(symbolsCount).cys.get(cysCount).means != null) {
                                    for (int meansCount = 0; meansCount < mDictResult.synthesize_means.symbols.get(symbolsCount).cys.get(cysCount).means.size(); meansCount++) {
                                        if (((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(symbolsCount).cys.get(cysCount).means.get(meansCount)).word_mean != null) {
                                            mDictHtmlResult.append("<div class=\"synthesize_means_word_mean\">" + ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(symbolsCount).cys.get(cysCount).means.get(meansCount)).word_mean + "</div>");
                                            if (((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(symbolsCount).cys.get(cysCount).means.get(meansCount)).ljs != null) {
                                                for (int ljsCount = 0; ljsCount < ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(symbolsCount).cys.get(cysCount).means.get(meansCount)).ljs.size(); ljsCount++) {
                                                    if (((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(symbolsCount).cys.get(cysCount).means.get(meansCount)).ljs.get(ljsCount)).ly != null) {
                                                        mDictHtmlResult.append("" + " <div class=\"synthesize_means_ly\">" + ((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(symbolsCount).cys.get(cysCount).means.get(meansCount)).ljs.get(ljsCount)).ly + "</div>");
                                                    }
                                                    if (((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(symbolsCount).cys.get(cysCount).means.get(meansCount)).ljs.get(ljsCount)).ls != null) {
                                                        mDictHtmlResult.append("" + " <div class=\"synthesize_means_ls\">" + ((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(symbolsCount).cys.get(cysCount).means.get(meansCount)).ljs.get(ljsCount)).ls + "</div>");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (mDictResult.synthesize_means.symbols.get(symbolsCount).parts != null) {
                            for (int partsCount = 0; partsCount < mDictResult.synthesize_means.symbols.get(symbolsCount).parts.size(); partsCount++) {
                                if (mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).part_name != null) {
                                    mDictHtmlResult.append("<div class=\"synthesize_means_parts_name\">" + mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).part_name + "</div>");
                                }
                                if (mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).means != null) {
                                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                    for (int meansCount = 0; meansCount < mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).means.size(); meansCount++) {
                                        if (((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).means.get(meansCount)).word_mean != null) {
                                            mDictHtmlResult.append(" <li class=\"synthesize_means_parts_word_mean\">" + ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).means.get(meansCount)).word_mean + "</li>");
                                        }
                                        if (((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).means.get(meansCount)).ljs != null) {
                                            for (int ljsCount = 0; ljsCount < ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).means.get(meansCount)).ljs.size(); ljsCount++) {
                                                if (((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).means.get(meansCount)).ljs.get(ljsCount)).ly != null) {
                                                    mDictHtmlResult.append(" <div class=\"synthesize_means_parts_means_ly\">" + ((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).means.get(meansCount)).ljs.get(ljsCount)).ly + "</div>");
                                                }
                                                if (((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).means.get(meansCount)).ljs.get(ljsCount)).ls != null) {
                                                    mDictHtmlResult.append(" <div class=\"synthesize_means_parts_means_ls\">" + ((SynthesizeSymbolsPartsMeansljs) ((SynthesizeSymbolsPartsMeans) mDictResult.synthesize_means.symbols.get(symbolsCount).parts.get(partsCount).means.get(meansCount)).ljs.get(ljsCount)).ls + "</div>");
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
            if (mDictResult.zdict != null) {
                mDictHtmlResult.append("<div class=\"zdict\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">"+mActivity.getResources().getString(R.string.baidu_zdict_dict_title)+"</div>");
                mDictHtmlResult.append("<ul>");
                if (mDictResult.zdict.mWord != null) {
                    mDictHtmlResult.append("<div class=\"zdict-word\">" + TextUtils.htmlEncode(mDictResult.zdict.mWord) + "</div>");
                }
                if (mDictResult.zdict.mSimple != null && mDictResult.zdict.mSimple.means != null) {
                    for (int meansCount = 0; meansCount < mDictResult.zdict.mSimple.means.size(); meansCount++) {
                        if (mDictResult.zdict.mSimple.means.get(meansCount).pinyin != null) {
                            mDictHtmlResult.append("<div class=\"zdict-pinyin\">" + mDictResult.zdict.mSimple.means.get(meansCount).pinyin + "</div>");
                        }
                        if (mDictResult.zdict.mSimple.means.get(meansCount).exp != null) {
                            for (int expCount = 0; expCount < mDictResult.zdict.mSimple.means.get(meansCount).exp.size(); expCount++) {
                                if (mDictResult.zdict.mSimple.means.get(meansCount).exp.get(expCount).des != null) {
                                    for (int desCount = 0; desCount < mDictResult.zdict.mSimple.means.get(meansCount).exp.get(expCount).des.size(); desCount++) {
                                        if (((Des) mDictResult.zdict.mSimple.means.get(meansCount).exp.get(expCount).des.get(desCount)).main != null) {
                                            mDictHtmlResult.append("<div class=\"zdict-main\">" + ((Des) mDictResult.zdict.mSimple.means.get(meansCount).exp.get(expCount).des.get(desCount)).main + "</div>");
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

            if (mDictResult.oxford != null) {
                mDictHtmlResult.append("<div class=\"oxford\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">"+mActivity.getResources().getString(R.string.baidu_oxford_dict_title)+"</div>");
                if (mDictResult.oxford.mOXFordEntry != null) {
                    mDictHtmlResult.append("<ul class=\"ul_square\">");
                    String gText = "";
                    int count = 0;
                    for (int oxfordEntryCount = 0; oxfordEntryCount < mDictResult.oxford.mOXFordEntry.size(); oxfordEntryCount++) {
                        if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData != null) {
                            for (int dataCount = 0; dataCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.size(); dataCount++) {
                                if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData != null &&
                                        mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).tag != null) {
                                    boolean isP_GText = false;
                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.size() > 1) {
                                        isP_GText = true;
                                    }
                                    if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).tag.equals("h-g")) {
                                        for (int dataDataCount = 0; dataDataCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.size(); dataDataCount++) {
                                            if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).tag.equals("p")) {
                                                if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).tag.equals("h-g")) {
                                                    if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).p_text != null
                                                            && !isP_GText
                                                            ) {
                                                        mDictHtmlResult.append("<div class=\"oxford_p_text\">" + ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).p_text + "</div>");

                                                    }
                                                }
                                            } else if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).tag.equals("sd-g")) {
                                                for (int categoryCount = 0; categoryCount < ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.size(); categoryCount++) {
                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).tag.equals("sd")) {
                                                        String enText = "";
                                                        String chText = "";
                                                        if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).enText != null) {
                                                            enText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).enText;
                                                        }
                                                        if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).chText != null) {
                                                            chText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).chText;
                                                        }
                                                        mDictHtmlResult.append("<li class=\"oxford_sd\">" + chText + enText + "</li>");
                                                        mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                    } else if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).tag.equals("n-g")) {
                                                        if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData != null) {
                                                            String ngEnText = "";
                                                            for (int ljCount = 0; ljCount < ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.size(); ljCount++) {
                                                                if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).tag.equals("as")) {
                                                                    if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).OXFordEntryLiJuDataTitleData != null) {
                                                                        // 用法
                                                                        for (int ljDataCount = 0; ljDataCount < ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).OXFordEntryLiJuDataTitleData.size(); ljDataCount++) {
                                                                            if (((OXFordEntryLiJuDataTitleData) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).OXFordEntryLiJuDataTitleData.get(ljDataCount)).mOXFordEntryLiJuDataTitleDataText != null) {
                                                                                for (int ljDataTextCount = 0; ljDataTextCount < ((OXFordEntryLiJuDataTitleData) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).OXFordEntryLiJuDataTitleData.get(ljDataCount)).mOXFordEntryLiJuDataTitleDataText.size(); ljDataTextCount++) {
                                                                                    if (((OXFordEntryLiJuDataTitleDataText) ((OXFordEntryLiJuDataTitleData) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).OXFordEntryLiJuDataTitleData.get(ljDataCount)).mOXFordEntryLiJuDataTitleDataText.get(ljDataTextCount)).text != null) {
                                                                                        ngEnText = ((OXFordEntryLiJuDataTitleDataText) ((OXFordEntryLiJuDataTitleData) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).OXFordEntryLiJuDataTitleData.get(ljDataCount)).mOXFordEntryLiJuDataTitleDataText.get(ljDataTextCount)).text;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                } else if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).tag.equals("d")) {
                                                                    String chText = "";
                                                                    String enText = "";
                                                                    mDictHtmlResult.append("<li class=\"oxford_ng\">" + ngEnText + "</li>");
                                                                    if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).mOXFordEntryDatebefore != null) {
                                                                        String textEn = ngEnText;
                                                                        for (int beforeCount = 0; beforeCount < ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).mOXFordEntryDatebefore.size(); beforeCount++) {
                                                                            if (((OXFordEntryDataBefore) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).mOXFordEntryDatebefore.get(beforeCount)).mOXFordEntryDatabeforeContent != null) {
                                                                                String gr = "";
                                                                                for (int beforeContentCount = 0; beforeContentCount < ((OXFordEntryDataBefore) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).mOXFordEntryDatebefore.get(beforeCount)).mOXFordEntryDatabeforeContent.size(); beforeContentCount++) {
                                                                                    if (((OXFordEntryDataBeforeContent) ((OXFordEntryDataBefore) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).mOXFordEntryDatebefore.get(beforeCount)).mOXFordEntryDatabeforeContent.get(beforeContentCount)).gr != null) {
                                                                                        gr += ((OXFordEntryDataBeforeContent) ((OXFordEntryDataBefore) ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).mOXFordEntryDatebefore.get(beforeCount)).mOXFordEntryDatabeforeContent.get(beforeContentCount)).gr + " ";
                                                                                    }
                                                                                }
                                                                                mDictHtmlResult.append("<div class=\"oxford_d_defore_text\">" + gr + "</div>");
                                                                                textEn = "";
                                                                            }
                                                                        }
                                                                        ngEnText = textEn;
                                                                    }
                                                                    if ((((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).chText) != null) {
                                                                        chText = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).chText;
                                                                    }
                                                                    if ((((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).enText) != null) {
                                                                        enText = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).enText;
                                                                    }
                                                                    mDictHtmlResult.append("<div class=\"oxford_d_chtext\">" + chText + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + enText + "</div>");
                                                                } else if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).tag.equals("x")) {
                                                                    gText += ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).enText + "\n";
                                                                    gText += ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryCount)).OXFordEntryLiJuData.get(ljCount)).chText + "\n";
                                                                    mDictHtmlResult.append("<div class=\"x_entext\">" + "" + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"x_chtext\">" + "" + "</div>");
                                                                }

                                                            }

                                                        }

                                                    }
                                                }
                                                mDictHtmlResult.append("</ul>");
                                            } else if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).tag.equals("n-g")) {

                                                if (count == 0) {
                                                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                                    for (int ngCount = 0; ngCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.size(); ngCount++) {
                                                        if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(ngCount)).tag.equals("n-g")) {
                                                            count++;
                                                        }
                                                    }
                                                }

                                                if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate != null) {
                                                    for (int categoryDateCount = 0; categoryDateCount < ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.size(); categoryDateCount++) {
                                                        if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).tag.equals("d")) {
                                                            String chText = "";
                                                            String enText = "";
                                                            if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).chText != null) {
                                                                chText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).chText + "\n";
                                                            }
                                                            if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).enText != null) {
                                                                enText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).enText + "\n";
                                                            }
                                                            mDictHtmlResult.append("<li class=\"oxford_d_chtext\">" + chText + "</li>");
                                                            mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + enText + "</div>");
                                                        }
                                                        if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).tag.equals("x")) {
                                                            String chText = "";
                                                            String enText = "";
                                                            if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).enText != null) {
                                                                enText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).enText + "\n";
                                                            }
                                                            if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).chText != null) {
                                                                chText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).chText + "\n";
                                                            }
                                                            mDictHtmlResult.append("<div class=\"x_entext\">" + enText + "</div>");
                                                            mDictHtmlResult.append("<div class=\"x_chtext\">" + chText + "</div>");
                                                        }
                                                    }
                                                }
                                                if (dataDataCount == count) {
                                                    mDictHtmlResult.append("</ul>");
                                                }
                                            } else if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).tag.equals("ids-g")) {
                                                if (!mDictHtmlResult.toString().contains(mActivity.getResources().getString(R.string.baidu_idiom_title))) {
                                                    mDictHtmlResult.append(" <div class=\"ids-g-title\">" + mActivity.getResources().getString(R.string.baidu_idiom_title) + "</div>");
                                                }
                                                mDictHtmlResult.append("<ul class=\"ul_square\">");
                                                if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate != null) {
                                                    for (int categoryDateCount = 0; categoryDateCount < ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.size(); categoryDateCount++) {
                                                        if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).tag.equals("id-g") && ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData != null) {
                                                            for (int ljCount = 0; ljCount < ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.size(); ljCount++) {
                                                                if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).tag.equals("id")) {
                                                                    if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).enText != null) {
                                                                        String enText = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).enText;
                                                                        mDictHtmlResult.append("<li class=\"ids-g-id-entext\">" + enText + "</li>");
                                                                    }
                                                                    if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).chText != null) {
                                                                        String chText = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).chText;
                                                                    }
                                                                } else if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).tag.equals("d")) {
                                                                    String chText = "";
                                                                    String enText = "";
                                                                    if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).enText != null) {
                                                                        enText = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).enText + "\n";
                                                                    }
                                                                    if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).chText != null) {
                                                                        chText = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).chText + "\n";
                                                                    }
                                                                    mDictHtmlResult.append("<div class=\"ids-g-d-chtext\">" + chText + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"ids-g-d-entext\">" + enText + "</div>");

                                                                } else if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).tag.equals("x")) {
                                                                    String chText = "";
                                                                    String enText = "";
                                                                    if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).enText != null) {
                                                                        enText = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).enText + "\n";
                                                                    }
                                                                    if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).chText != null) {
                                                                        chText = ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).chText + "\n";
                                                                    }
                                                                    mDictHtmlResult.append("<div class=\"x_entext\">" + enText + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"x_chtext\">" + chText + "</div>");
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                mDictHtmlResult.append("</ul>");
                                            } else if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).tag.equals("d")) {
                                                String chText = "";
                                                String enText = "";
                                                if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).chText != null) {
                                                    chText = ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).chText + "\n";
                                                }
                                                if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).enText != null) {
                                                    enText = ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).enText + "\n";
                                                }
                                                mDictHtmlResult.append("<div class=\"oxford_d_chtext\">" + chText + "</div>");
                                                mDictHtmlResult.append("<div class=\"oxford_d_entext\">" + enText + "</div>");

                                            }
                                        }
                                    } else if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).tag.equals("p-g")) {
                                        if (mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData != null) {
                                            mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                                            for (int dataDataCount = 0; dataDataCount < mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.size(); dataDataCount++) {
                                                if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).tag.equals("p")) {
                                                    if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).p_text != null
                                                            && isP_GText
                                                            ) {
                                                        mDictHtmlResult.append("<div class=\"oxford_p_text\">" + ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).p_text + "</div>");
                                                    }
                                                } else if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).tag.equals("n-g")) {
                                                    if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate != null) {
                                                        for (int categoryDateCount = 0; categoryDateCount < ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.size(); categoryDateCount++) {
                                                            if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).tag != null) {
                                                                if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).tag.equals("cf")) {
                                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).mOXFordEntryDatebefore != null) {
                                                                        String gr = "";
                                                                        for (int beforeCount = 0; beforeCount < ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).mOXFordEntryDatebefore.size(); beforeCount++) {
                                                                            if (((OXFordEntryDataBefore) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).mOXFordEntryDatebefore.get(beforeCount)).mOXFordEntryDatabeforeContent != null) {
                                                                                for (int beforeContentCount = 0; beforeContentCount < ((OXFordEntryDataBefore) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).mOXFordEntryDatebefore.get(beforeCount)).mOXFordEntryDatabeforeContent.size(); beforeContentCount++) {
                                                                                    gr = ((OXFordEntryDataBeforeContent) ((OXFordEntryDataBefore) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).mOXFordEntryDatebefore.get(beforeCount)).mOXFordEntryDatabeforeContent.get(beforeContentCount)).gr + " ";
                                                                                }
                                                                            }
                                                                        }
                                                                        if (!gr.equals("") && !gr.contains("null")) {
                                                                            mDictHtmlResult.append("<li class=\"p-g_gr\">" + gr + "</li>");
                                                                        }
                                                                    }
                                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).texts != null) {
                                                                        String text = "";
                                                                        for (int textCount = 0; textCount < ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).texts.size(); textCount++) {
                                                                            text += ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).texts.get(textCount) + " ";
                                                                        }
                                                                        mDictHtmlResult.append("<div class=\"p-g_gr-text\">" + text + "</div>");
                                                                    }
                                                                } else if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).tag.equals("d")) {
                                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).mOXFordEntryDatebefore != null) {
                                                                        String gr = "";
                                                                        for (int beforeCount = 0; beforeCount < ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).mOXFordEntryDatebefore.size(); beforeCount++) {
                                                                            if (((OXFordEntryDataBefore) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).mOXFordEntryDatebefore.get(beforeCount)).mOXFordEntryDatabeforeContent != null) {
                                                                                for (int beforeContentCount = 0; beforeContentCount < ((OXFordEntryDataBefore) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).mOXFordEntryDatebefore.get(beforeCount)).mOXFordEntryDatabeforeContent.size(); beforeContentCount++) {
                                                                                    gr = ((OXFordEntryDataBeforeContent) ((OXFordEntryDataBefore) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).mOXFordEntryDatebefore.get(beforeCount)).mOXFordEntryDatabeforeContent.get(beforeContentCount)).gr + " ";
                                                                                }
                                                                            }
                                                                        }
                                                                        if (gr == null || gr.equals("") || gr.contains("null")) {
                                                                            mDictHtmlResult.append("<li class=\"p-g_gr\">" + "" + "</li>");
                                                                        } else {
                                                                            mDictHtmlResult.append("<li class=\"p-g_gr\">" + gr + "</li>");
                                                                        }
                                                                    }
                                                                    String chText = "";
                                                                    String enText = "";
                                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).chText != null) {
                                                                        chText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).chText + "\n";
                                                                    }
                                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).enText != null) {
                                                                        enText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).enText + "\n";
                                                                    }
                                                                    mDictHtmlResult.append("<div class=\"p-g_chtext\">" + chText + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"p-g_entext\">" + enText + "</div>");
                                                                } else if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).tag.equals("x")) {
                                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).mOXFordEntryDatebefore != null) {
                                                                        String gr = "";
                                                                        for (int beforeCount = 0; beforeCount < ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).mOXFordEntryDatebefore.size(); beforeCount++) {
                                                                            if (((OXFordEntryDataBefore) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).mOXFordEntryDatebefore.get(beforeCount)).mOXFordEntryDatabeforeContent != null) {
                                                                                for (int beforeContentCount = 0; beforeContentCount < ((OXFordEntryDataBefore) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).mOXFordEntryDatebefore.get(beforeCount)).mOXFordEntryDatabeforeContent.size(); beforeContentCount++) {
                                                                                    gr = ((OXFordEntryDataBeforeContent) ((OXFordEntryDataBefore) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).mOXFordEntryDatebefore.get(beforeCount)).mOXFordEntryDatabeforeContent.get(beforeContentCount)).pt + " ";
                                                                                }
                                                                            }
                                                                        }
                                                                        if (!gr.equals("") && !gr.contains("null")) {
                                                                            mDictHtmlResult.append("<li class=\"p-g_gr\">" + gr + "</li>");
                                                                            mDictHtmlResult.append("<div style=\"clear:both;\"></div>");
                                                                        }
                                                                    }
                                                                    String chText = "";
                                                                    String enText = "";
                                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).enText != null) {
                                                                        enText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).enText + "\n";
                                                                    }
                                                                    if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).chText != null) {
                                                                        chText = ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).chText + "\n";
                                                                    }
                                                                    mDictHtmlResult.append("<div class=\"x_chtext\">" + chText + "</div>");
                                                                    mDictHtmlResult.append("<div class=\"x_entext\">" + enText + "</div>");
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).tag.equals("ids-g")) {
                                                    if (((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate != null) {
                                                        for (int categoryDateCount = 0; categoryDateCount < ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.size(); categoryDateCount++) {
                                                            if (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).tag.equals("id-g") && ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData != null) {
                                                                for (int ljCount = 0; ljCount < ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.size(); ljCount++) {
                                                                    if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).tag.equals("id")) {
                                                                        if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).enText != null) {
                                                                            gText += ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).enText + "\n";
                                                                        }
                                                                        if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).chText != null) {
                                                                            gText += ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).chText + "\n";
                                                                        }
                                                                    } else if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).tag.equals("d")) {
                                                                        if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).enText != null) {
                                                                            gText += ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).enText + "\n";
                                                                        }
                                                                        if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).chText != null) {
                                                                            gText += ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).chText + "\n";
                                                                        }
                                                                    } else if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).tag.equals("x")) {
                                                                        if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).enText != null) {
                                                                            gText += ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).enText + "\n";
                                                                        }
                                                                        if (((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).chText != null) {
                                                                            gText += ((OXFordEntryLiJuData) ((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.get(ljCount)).chText + "\n";
                                                                        }
                                                                        if (ljCount == (((OXFordEntryCategoryDate) ((OXFordEntryDataData) mDictResult.oxford.mOXFordEntry.get(oxfordEntryCount).mOXFordEntryData.get(dataCount).mOXFordEntryDataData.get(dataDataCount)).mOXFordEntryCategoryDate.get(categoryDateCount)).OXFordEntryLiJuData.size() - 1)) {
                                                                            gText += "\n";
                                                                        }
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
                        }
                    }
                    mDictHtmlResult.append("</ul>");
                    mDictHtmlResult.append("</div>");
                    mDictHtmlResult.append("</div>");
                }
            }
            if (mDictResult.collins != null) {
                mDictHtmlResult.append("<div class=\"collins\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">"+mActivity.getResources().getString(R.string.baidu_collins_dict_title)+"</div>");
                if (mDictResult.collins.mEntry != null ){
                    mDictHtmlResult.append("<ul>");
                    mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                    for (int entryCount = 0; entryCount < mDictResult.collins.mEntry.size(); entryCount++) {
                        if (mDictResult.collins.mEntry.get(entryCount).mType.equals("mean")){
                            // 是否是mean
                            if (mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues != null) {
                                for (int valuesCount = 0; valuesCount < mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.size(); valuesCount++) {
                                    if (mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mPosp != null) {
                                        String pops = "";
                                        for (int poppsCount = 0; poppsCount < mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mPosp.size(); poppsCount++) {
                                            if (((Posp) mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mPosp.get(poppsCount)).mLabel != null ){
                                                pops += ((Posp) mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mPosp.get(poppsCount)).mLabel + " " ;
                                            }
                                        }
                                        mDictHtmlResult.append("<li class=\"collins_pops\">" + pops + "</li>");
                                    }
                                    if (mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mTran != null ){
                                        mDictHtmlResult.append("<div class=\"collins_trans\">"+mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mTran+"</div>");
                                    }
                                    if (mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mDef != null ){
                                        mDictHtmlResult.append("<div class=\"collins_def\">"+mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mDef+"</div>");
                                    }
                                    if (mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mValuesMeanType != null ){
                                        for (int valuesMeanTypeCount = 0; valuesMeanTypeCount < mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mValuesMeanType.size(); valuesMeanTypeCount++) {
                                            if (((ValuesMeanType) mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mValuesMeanType.get(valuesMeanTypeCount)).mInfoType.equals("example")){
                                                if (((ValuesMeanType) mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mValuesMeanType.get(valuesMeanTypeCount)).mExample != null ){
                                                    for (int exampleCount = 0; exampleCount < ((ValuesMeanType) mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mValuesMeanType.get(valuesMeanTypeCount)).mExample.size(); exampleCount++) {
                                                        if (((Example) ((ValuesMeanType) mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mValuesMeanType.get(valuesMeanTypeCount)).mExample.get(exampleCount)).mEx != null ){
                                                            mDictHtmlResult.append("<div class=\"collins_exsample_ex\">"+((Example) ((ValuesMeanType) mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mValuesMeanType.get(valuesMeanTypeCount)).mExample.get(exampleCount)).mEx+"</div>");
                                                        }
                                                        if (((Example) ((ValuesMeanType) mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mValuesMeanType.get(valuesMeanTypeCount)).mExample.get(exampleCount)).mTran != null ){
                                                            mDictHtmlResult.append("<div class=\"collins_exsample_tran\">"+((Example) ((ValuesMeanType) mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mValuesMeanType.get(valuesMeanTypeCount)).mExample.get(exampleCount)).mTran+"</div>");
                                                        }
                                                    }
                                                }
                                            }else if (((ValuesMeanType) mDictResult.collins.mEntry.get(entryCount).mCollinsEntryValues.get(valuesCount).mValuesMeanType.get(valuesMeanTypeCount)).mInfoType.equals("xrse")){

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
            if (mDictResult.edict != null) {
                mDictHtmlResult.append("<div class=\"edict\">");
                mDictHtmlResult.append("<div class = \"edict_dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">"+mActivity.getResources().getString(R.string.baidu_edict_dict_title)+"</div>");
                if (mDictResult.edict.mEDictItem != null ){
                    mDictHtmlResult.append("<ul>");
                    String edict_message = "";
                    for (int edictItemCount = 0; edictItemCount < mDictResult.edict.mEDictItem.size(); edictItemCount++) {
                        if (mDictResult.edict.mEDictItem.get(edictItemCount).pos != null) {
                            mDictHtmlResult.append("<div class=\"edict_pos\">" + mDictResult.edict.mEDictItem.get(edictItemCount).pos + "</div>");
                        }
                        if (mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup != null) {
                            mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                            for (int itemTrGroupCount = 0; itemTrGroupCount < mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.size(); itemTrGroupCount++) {
                                edict_message += (itemTrGroupCount + 1) + ". ";
                                if (mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.get(itemTrGroupCount).tr != null ){
                                    String tr = "";
                                    for (int trCount = 0; trCount < mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.get(itemTrGroupCount).tr.size(); trCount++) {
                                        tr += mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.get(itemTrGroupCount).tr.get(trCount);
                                    }
                                    mDictHtmlResult.append("<li class=\"edict_item_tr_group_tr\">"+tr+"</li>");

                                }
                                if (mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.get(itemTrGroupCount).example != null ){
                                    String ex = "";
                                    for (int trCount = 0; trCount < mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.get(itemTrGroupCount).example.size(); trCount++) {
                                        ex += mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.get(itemTrGroupCount).example.get(trCount);
                                    }
                                    mDictHtmlResult.append("<div class=\"edict_item_tr_group_example\">"+ex+"</div>");

                                }
                                if (mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.get(itemTrGroupCount).similar_word != null && mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.get(itemTrGroupCount).similar_word.size() > 0){
                                    String ex = mActivity.getResources().getString(R.string.baidu_edict_synonym_title)+": ";
                                    for (int trCount = 0; trCount < mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.get(itemTrGroupCount).similar_word.size(); trCount++) {
                                        ex += mDictResult.edict.mEDictItem.get(edictItemCount).mEDictItemTrGroup.get(itemTrGroupCount).similar_word.get(trCount) + " " ;
                                    }
                                    mDictHtmlResult.append("<div class=\"edict_item_tr_group_similar_word\">"+ex+"</div>");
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
            if (mLijuResult != null && mLijuResult.mLijuSentence != null) {
                mDictHtmlResult.append("<div class=\"liju_result\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">"+mActivity.getResources().getString(R.string.baidu_liju_result_title)+"</div>");
                mDictHtmlResult.append("<ul>");
                mDictHtmlResult.append("<ul class=\"ul_inner_decimal\">");
                for (int ljCount = 0; ljCount < mLijuResult.mLijuSentence.size(); ljCount++) {
                    String enText = mLijuResult.mLijuSentence.get(ljCount).mSrcSentence.mSentenceWord;
                    String chText = mLijuResult.mLijuSentence.get(ljCount).mDestSentence.mSentenceWord;
                    String from = mLijuResult.mLijuSentence.get(ljCount).mFrom.contains("com") ? mLijuResult.mLijuSentence.get(ljCount).mFrom.split("com")[0]+"com\"" : mLijuResult.mLijuSentence.get(ljCount).mFrom.contains("net") ? mLijuResult.mLijuSentence.get(ljCount).mFrom.split("net")[0]+"net\"" : mLijuResult.mLijuSentence.get(ljCount).mFrom;
                    mDictHtmlResult.append("<li class=\"liju_entext\">"+enText+"</li>");
                    mDictHtmlResult.append("<div class=\"liju_chtext\">"+chText+"</div>");
                    mDictHtmlResult.append("<div class=\"liju_from\">"+from+"</div>");
                }
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</ul>");
                mDictHtmlResult.append("</div>");
                mDictHtmlResult.append("</div>");
            }
            if (mDictResult.synonym != null) {
                mDictHtmlResult.append("<div class=\"dict_result\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">" + mActivity.getResources().getString(R.string.baidu_synonym_dict_title) + "</div>");
                mDictHtmlResult.append("<ul>");
                for (int synonymCount = 0; synonymCount < mDictResult.synonym.size(); synonymCount++) {
                    if (mDictResult.synonym.get(synonymCount).words != null) {
                        String mWords = "";
                        for (int wordsCount = 0; wordsCount < mDictResult.synonym.get(synonymCount).words.size(); wordsCount++) {
                            mWords += mDictResult.synonym.get(synonymCount).words.get(wordsCount) + " ";
                        }
                        mDictHtmlResult.append("<div class=\"synonym_words\">" + mWords + "</div>");
                        if (mDictResult.synonym.get(synonymCount).guide != null) {
                            mDictHtmlResult.append("<div class=\"synonym_guild\">" + mDictResult.synonym.get(synonymCount).guide + "</div>");
                        }
                    }
                    if (mDictResult.synonym.get(synonymCount).mSynonymData != null) {
                        for (int dataCount = 0; dataCount < mDictResult.synonym.get(synonymCount).mSynonymData.size(); dataCount++) {
                            if (mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).mSynonymDataSynWords != null) {
                                if (mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).mSynonymDataSynWords.word != null) {
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_word\">" + mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).mSynonymDataSynWords.word + "</div>");
                                }
                                if (mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).mSynonymDataSynWords.p != null) {
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_p\">" + mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).mSynonymDataSynWords.p + "</div>");
                                }
                                if (mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).mSynonymDataSynWords.mSynonymDataSynWordsExplain != null) {
                                    String mSynonymDataSynWordsExplain = "";
                                    for (int wordsExplainCount = 0; wordsExplainCount < mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).mSynonymDataSynWords.mSynonymDataSynWordsExplain.size(); wordsExplainCount++) {
                                        mSynonymDataSynWordsExplain += mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).mSynonymDataSynWords.mSynonymDataSynWordsExplain.get(wordsExplainCount) + " ";
                                    }
                                    mDictHtmlResult.append("<div class=\"synonym_synonyms_syn_d\">" + mSynonymDataSynWordsExplain + "</div>");
                                }
                            }
                            if (mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).bx != null) {
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_title\">" + mActivity.getResources().getString(R.string.baidu_synonym_bx_title) + "</div>");
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx\">" + mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).bx + "</div>");
                            }
                            if (mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).SynonymDataEx != null) {
                                mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_title\">" + mActivity.getResources().getString(R.string.baidu_synonym_ex_title) + "</div>");
                                for (int exCount = 0; exCount < mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).SynonymDataEx.size(); exCount++) {
                                    if (((SynonymDataEx) mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).SynonymDataEx.get(exCount)).enText != null) {
                                        String enText = ((SynonymDataEx) mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).SynonymDataEx.get(exCount)).enText;
                                        mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_entext\">" + enText + "</div>");
                                    }
                                    if (((SynonymDataEx) mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).SynonymDataEx.get(exCount)).chText != null) {
                                        String chText = ((SynonymDataEx) mDictResult.synonym.get(synonymCount).mSynonymData.get(dataCount).SynonymDataEx.get(exCount)).chText;
                                        mDictHtmlResult.append("<div class=\"synonym_synonyms_bx_ex_chtext\">" + chText + "</div>");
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
            if (mDictResult.usecase != null) {
                mDictHtmlResult.append("<div class=\"dict_result\">");
                mDictHtmlResult.append("<div class = \"dict_body\">");
                mDictHtmlResult.append("<div class=\"dict_title\">"+mActivity.getResources().getString(R.string.baidu_usecase_dict_title)+"</div>");
                mDictHtmlResult.append("<ul>");
                if (mDictResult.usecase.mCollocation != null) {
                    if (mDictResult.usecase.mCollocation.desc != null) {
                        mDictHtmlResult.append(" <div class=\"usecase_collocation_title\">"+mActivity.getResources().getString(R.string.baidu_usecase_collocation_title)+"</div>");
                        mDictHtmlResult.append(" <div class=\"usecase_collocation_desc\">"+mDictResult.usecase.mCollocation.desc+"</div>");

                    }
                    if (mDictResult.usecase.mCollocation.mUsecaseCollocationData != null) {
                        for (int dataCount = 0; dataCount < mDictResult.usecase.mCollocation.mUsecaseCollocationData.size(); dataCount++) {
                            if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(dataCount).p != null) {
                                mDictHtmlResult.append(" <div class=\"usecase_collocation_data_p\">"+mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(dataCount).p+"</div>");
                            }
                            if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(dataCount).ex != null) {
                                for (int exCount = 0; exCount < mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(dataCount).ex.size(); exCount++) {
                                    if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(dataCount).ex.get(exCount).en+"" != null){
                                        mDictHtmlResult.append("<div class=\"usecase_collocation_data_ex_en\">"+mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(dataCount).ex.get(exCount).en+"</div>");
                                    }
                                    if (mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(dataCount).ex.get(exCount).zh+"" != null){
                                        mDictHtmlResult.append("<div class=\"usecase_collocation_data_ex_zh\">"+mDictResult.usecase.mCollocation.mUsecaseCollocationData.get(dataCount).ex.get(exCount).zh+"</div>");
                                    }
                                }
                            }
                        }
                    }
                }
                if (mDictResult.usecase.mIdiom != null) {
                    mDictHtmlResult.append("<div class=\"title\">"+mActivity.getResources().getString(R.string.baidu_idiom_title)+"</div>");
                   String mIdiomP = "";
                    for (int idomCount = 0; idomCount < mDictResult.usecase.mIdiom.size(); idomCount++) {
                        if (mDictResult.usecase.mIdiom.get(idomCount).p != null) {
                            mIdiomP += mDictResult.usecase.mIdiom.get(idomCount).p+" ";
                            mDictHtmlResult.append(" <div class=\"usecase_idiom_p\">"+mDictResult.usecase.mIdiom.get(idomCount).p+"</div>");
                            mDictHtmlResult.append("<ul class=\"ul_square\">");
                        }
                        if (mDictResult.usecase.mIdiom.get(idomCount).tag.equals("ids-g") && mDictResult.usecase.mIdiom.get(idomCount).IdiomData != null) {
                            for (int idomDataCount = 0; idomDataCount < mDictResult.usecase.mIdiom.get(idomCount).IdiomData.size(); idomDataCount++) {
                                if (mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).tag.equals("id-g") && mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent != null) {
                                    for (int idomDataContentCount = 0; idomDataContentCount < mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.size(); idomDataContentCount++) {
                                        if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).tag != null) {
                                            if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).tag.equals("id")) {
                                                if(((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).enText != null){
                                                    mDictHtmlResult.append(" <li class=\"ids-g-id-entext\">"+((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).enText+"</li>");
                                                }
                                                if(((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).chText != null && !((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).chText.isEmpty()){
                                                    mDictHtmlResult.append(" <li class=\"ids-g-id-chText\">"+((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).chText+"</li>");
                                                }
                                            } else if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).tag.equals("d")) {
                                                if(((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).chText != null){
                                                    mDictHtmlResult.append("<div class=\"ids-g-d-chtext\">"+((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).chText+"</div>");
                                                }
                                                if(((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).enText != null){
                                                    mDictHtmlResult.append("<div class=\"ids-g-d-entext\">"+((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).enText+"</div>");
                                                }
                                            } else if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).tag.equals("x")) {
                                                if(((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).enText != null){
                                                    mDictHtmlResult.append("<div class=\"x_entext\">"+((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).enText+"</div>");
                                                }
                                                if(((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).chText != null){
                                                    mDictHtmlResult.append("<div class=\"x_chtext\">"+((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).chText+"</div>");
                                                }
                                            }else if (((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).tag.equals("ud")){
                                                if(((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).enText != null){
                                                    mDictHtmlResult.append("<div class=\"x_entext\">"+((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).enText+"</div>");
                                                }
                                                if(((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).chText != null){
                                                    mDictHtmlResult.append("<div class=\"x_chtext\">"+((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).chText+"</div>");
                                                }
                                            }else {
                                                if(((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).enText != null){
                                                    mDictHtmlResult.append("<div class=\"x_entext\">"+((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).enText+"</div>");
                                                }
                                                if(((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).chText != null){
                                                    mDictHtmlResult.append("<div class=\"x_chtext\">"+((IdiomDataContent) mDictResult.usecase.mIdiom.get(idomCount).IdiomData.get(idomDataCount).mIdiomDataContent.get(idomDataContentCount)).chText+"</div>");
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
            String transResult = "";
            if (mTransResult.data != null) {
                String dataSrc = "";
                transResult = "";
                for (int transDataCount = 0; transDataCount < mTransResult.data.size(); transDataCount++) {
                    dataSrc += mTransResult.data.get(transDataCount).src + " " ;
                    transResult += mTransResult.data.get(transDataCount).dst + " " ;
                }
                mSimpleResult = transResult;
            }
            boolean isPhonetic = false;
            if (mTransResult.mPhonetic != null) {
                String transPhonetic = "";
                String transPhoneticSrc = "";
                for (int phoneticCount = 0; phoneticCount < mTransResult.mPhonetic.size(); phoneticCount++) {
                    transPhoneticSrc += mTransResult.mPhonetic.get(phoneticCount).src_str + " ";
                    transPhonetic += mTransResult.mPhonetic.get(phoneticCount).trg_str + " ";
                }
                mTransHtmlResult.append("<div class=\"phonetic\">" + TextUtils.htmlEncode(transPhonetic) + "</div>");
                mTransHtmlResult.append("<div>" + TextUtils.htmlEncode(transPhoneticSrc) + "</div>");
                isPhonetic = true;
            }
            if (! transResult.equals("") && !isPhonetic) {
                mTransHtmlResult.append("<div class=\"trans_result_dst\">" + TextUtils.htmlEncode(transResult) + "</div>");
            }
        }
        //加入文字的世界音標
        if (mDictResult.simple_means != null) {
            if (mDictResult.simple_means.mSymbols != null && mDictResult.simple_means.mSymbols.size() >0) {
                if (mDictResult.simple_means.mSymbols.get(0).mWorldSymbol != null) {
                    String mWorldSymbol = mDictResult.simple_means.mSymbols.get(0).mWorldSymbol;
                    mTransHtmlResult.append("<div class=\"phonetic\">" + mWorldSymbol + "</div>");
                }

            }

        }
        mTransHtmlResult.append("</div>");
    }
}
