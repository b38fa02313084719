/*
 * Answers questions about one game mode's rows of a string-array resource, one comma-separated row
 * per twister. Column 0 is the id, 1 the mode, 2 the sentence, 3 the answer, 4 the replacement
 * rules and 5 the note. Every accessor reloads and refilters the whole array, so an index is a
 * position among that mode's rows, not in the resource. containsAnswer normalizes each recognition
 * candidate with the row's rules and checks whether it contains the answer.
 */
package com.syvenia.shitatore;

import com.syvenia.mdlExtension.BaseApplication;

import app.speech.DebugLog;

import java.util.ArrayList;

public class TongueTwisterData {

    /**
     * Returns true at the first candidate that contains the answer. An empty candidate list
     * returns false.
     */
    static boolean containsAnswer(int gameMode, int index, ArrayList<String> inputList) {

        //音声入力結果の評価
        boolean isOK = false;

        //認識結果の文字列リストをループする。
        for (String strRecData : inputList) {
            DebugLog.debug("strRecData=" + strRecData);
            strRecData = TongueTwisterData.normalizeText(gameMode, index, strRecData);

            isOK = strRecData.contains(getAnswer(gameMode, index));


            if (isOK) {
                break;
            }


        }

        return isOK;
    }

    private static String normalizeText(int gameMode, int index, String strRecData) {

        String strConvertRuleLine = getReplaceRules(gameMode, index);

        //置換ルールがあるかどうか
        if (!strConvertRuleLine.equals("")) {
            // Rules take the form "from=to:from=to" and are applied in order. Each "from" part
            // goes to replaceAll, so it is read as a regular expression. The rules run before
            // full-width spaces are stripped below.
            String[] ruleList = strConvertRuleLine.split(":", 0);

            for (String convertRule : ruleList) {
                String[] ruleData = convertRule.split("=", 0);

                //置換処理
                strRecData = strRecData.replaceAll(ruleData[0], ruleData[1]);
            }
        }

        //全角スペース削除
        strRecData = strRecData.replaceAll("　", "");

        DebugLog.debug("CNV HIRAGANA:" + strRecData);
        return strRecData;
    }

    static ArrayList<String> loadTwisters(int gameMode) {

        ///リスト内容のDB化///////////////////////////////////////////////////////////////////////////

        //早口言葉のテーブル
        String[] twisters = BaseApplication.getStringArray("array", "array_tonguetwister");

        ArrayList<String> displayLines = new ArrayList<String>();
        for (String line : twisters) {

            //表示モードの判定
            //プレイの種別を取得する。
            String[] rowData = line.split(",", 0);
            // Column 1 holds the mode and is parsed as an integer for each row.
            String GameType = rowData[1];


            if (gameMode == Integer.parseInt(GameType)) {
                displayLines.add(line);
            }
        }
        return displayLines;
    }

    private static String getReplaceRules(int gameMode, int index) {
        return getField(gameMode, index, 4);
    }

    static String getNote(int gameMode, int index) {
        return getField(gameMode, index, 5);
    }

    static int getTwisterId(int gameMode, int index) {
        return Integer.parseInt(getField(gameMode, index, 0));
    }

    private static String getAnswer(int gameMode, int index) {
        return getField(gameMode, index, 3);
    }

    private static String getField(int gameMode, int index, int columnIndex) {
        ArrayList<String> twisters = loadTwisters(gameMode);

        String[] column = twisters.get(index).split(",", 0);

        // split with limit 0 drops trailing empty fields. For example, "1,0,a,b,," yields four
        // fields, so asking for column 4 or 5 returns "".
        if (columnIndex > (column.length - 1)) {
            return "";
        }
        // Every half-width space is removed from the returned value, not only leading and trailing
        // ones.
        return column[columnIndex].replace(" ", "");
    }

    static String getSentence(int gameMode, int index) {
        return getField(gameMode, index, 2);
    }
}
