/*
 * Turns one JSON socket message into an ObjSocketMessage, choosing which fields to read by the
 * integer in "messagetype". Types 0 and 1 fill next from an object under "next" or "yarisma", and
 * type 1 also keeps "timeleft". Type 3 builds the answer list and the question, and type 4 builds
 * per-answer result counts. Nested objects and arrays are read as strings and parsed again, and
 * numbers are read as strings and parsed with Integer.parseInt. Any failure is printed, and the
 * partly filled object is still returned, never null.
 */
package com.server.ufkayolculuk.Models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelUtils {

    public static ObjSocketMessage returnSocketModel(JSONObject jsonObject) {
        ObjSocketMessage objSocketMessage = new ObjSocketMessage();
        try {
            // A missing or non-numeric messagetype throws here, so the returned object has
            // messageType 0, the same value a real type 0 message has.
            int messageType = Integer.parseInt(jsonObject.getString("messagetype"));
            if (messageType == 0) {
                //yeni yarisma bilgisi
                objSocketMessage.setMessageType(messageType);
                JSONObject jsnNextObj = new JSONObject(jsonObject.getString("next"));
                ObjNextChallenge objNextChallenge = new ObjNextChallenge();
                objNextChallenge.setPkYarisma(Integer.parseInt(jsnNextObj.getString("pkYarisma")));
                objNextChallenge.setOdul(jsnNextObj.getString("Odul"));
                objNextChallenge.setBaslamaZamani(jsnNextObj.getString("BaslamaZamani"));
                objSocketMessage.setNext(objNextChallenge);
            } else if(messageType==1){
                // timeleft is read before the type is set, so a message without it comes back with
                // messageType 0 rather than 1.
                String timeleft = jsonObject.getString("timeleft");
                objSocketMessage.setMessageType(messageType);
                objSocketMessage.setTimeleft(timeleft);
                // Type 1 reads the competition from "yarisma" but stores it in next, just as type
                // 0 does.
                JSONObject jsnNextObj = new JSONObject(jsonObject.getString("yarisma"));
                ObjNextChallenge objNextChallenge = new ObjNextChallenge();
                objNextChallenge.setPkYarisma(Integer.parseInt(jsnNextObj.getString("pkYarisma")));
                objNextChallenge.setOdul(jsnNextObj.getString("Odul"));
                objNextChallenge.setBaslamaZamani(jsnNextObj.getString("BaslamaZamani"));
                objSocketMessage.setNext(objNextChallenge);
            }   else if(messageType==3){
                // gelen soru ve cevaplar
                objSocketMessage.setMessageType(messageType);
                // Answers are parsed before the question, so if the question fails to parse, the
                // answer list is already set on the result.
                JSONArray jsnCevaplar = new JSONArray(jsonObject.getString("cevaplar"));
                ArrayList<ObjResult> cevaplar = new ArrayList<>();
                for (int i =0;i<jsnCevaplar.length();i++){
                    ObjResult objResult = new ObjResult();
                    objResult.setCevapId(Integer.parseInt(jsnCevaplar.getJSONObject(i).getString("CevapId")));
                    objResult.setCevapSira(Integer.parseInt(jsnCevaplar.getJSONObject(i).getString("CevapSira")));
                    objResult.setCevapMetin(jsnCevaplar.getJSONObject(i).getString("CevapMetin"));
                    // Every parsed answer is flagged with setSoru(true) and RowType 0; isDogru and
                    // kisiSayisi keep their defaults.
                    objResult.setSoru(true);
                    objResult.setRowType(0);
                    cevaplar.add(objResult);
                }
                objSocketMessage.setCevaplar(cevaplar);
                JSONObject jsnSoru = new JSONObject(jsonObject.getString("soru"));
                ObjQuestion objQuestion = new ObjQuestion();
                objQuestion.setPkYarismaSoru(Integer.parseInt(jsnSoru.getString("pkYarismaSoru")));
                objQuestion.setSoruNo(Integer.parseInt(jsnSoru.getString("SoruNo")));
                objQuestion.setFkYarisma(Integer.parseInt(jsnSoru.getString("fkYarisma")));
                objQuestion.setSure(Integer.parseInt(jsnSoru.getString("Sure")));
                objQuestion.setSoruMetin(jsnSoru.getString("SoruMetin"));
                objSocketMessage.setSoru(objQuestion);
            }    else if(messageType==4){
                objSocketMessage.setMessageType(messageType);
                JSONArray jsnSonuclar = new JSONArray(jsonObject.getString("sonuc"));
                ArrayList<ObjQuestionResult> sonuclar = new ArrayList<>();
                for (int i =0;i<jsnSonuclar.length();i++){
                    ObjQuestionResult objResult = new ObjQuestionResult();
                    objResult.setCevapId(Integer.parseInt(jsnSonuclar.getJSONObject(i).getString("cevapId")));
                    // Boolean.parseBoolean gives true only for "true" in any letter case; any
                    // other text, including "1", gives false.
                    objResult.setDogru(Boolean.parseBoolean(jsnSonuclar.getJSONObject(i).getString("dogru")));
                    objResult.setKisiSayisi(Integer.parseInt(jsnSonuclar.getJSONObject(i).getString("kisiSayisi")));
                    sonuclar.add(objResult);
                }
                objSocketMessage.setSonuc(sonuclar);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Types other than 0, 1, 3 and 4 reach here with nothing set, so they also read as
        // messageType 0.
        return objSocketMessage;
    }
}
