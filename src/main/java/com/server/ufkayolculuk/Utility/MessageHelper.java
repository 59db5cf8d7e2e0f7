/*
 * Static helpers that build MaterialDialog dialogs titled with the app name and set in RobotoSlab
 * fonts. showMessageAlert shows a one-button message right away, from a string resource or from
 * plain text. showDialogAlert returns an unshown dialog with an indeterminate progress spinner.
 * returnMessageBuilder returns a builder preset for a MESSAGETYPE, so the caller can attach
 * callbacks and then show it. The fonts are loaded from assets on every call.
 */
package com.server.ufkayolculuk.Utility;

import android.content.Context;
import android.graphics.Typeface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.server.ufkayolculuk.R;

public class MessageHelper {

    /**
     * Each constant selects a preset in returnMessageBuilder. BAD_REQUEST has no branch there, so
     * it gets a builder with only the typefaces set.
     */
    public enum MESSAGETYPE
    {
        INTERNET_NO_CONNECTION,LOGIN,BAD_REQUEST,CUSTOMVIEW,ARE_SURE,ARE_SURE_FAV,NOTESDIALOG,NOTWRITEPERMISSION,PLAYERREADPERMISSION,ARESURERESET,ARE_SURE_TAGS
    }

    public static int MESSAGE_TYPE;

    /**
     * The int overload takes a string resource id, and the String overload below takes plain text;
     * otherwise they are identical. The only button is set as the negative action, labelled
     * text_ok.
     */
    public static void showMessageAlert(Context ctnx, int message)
    {
        // Paths are under fonts/ in assets; a missing file makes createFromAsset throw.
        Typeface boldTypeface = Typeface.createFromAsset(ctnx.getAssets(), "fonts/RobotoSlab-Bold.ttf");
        Typeface lightTypeface = Typeface.createFromAsset(ctnx.getAssets(), "fonts/RobotoSlab-Regular.ttf");
        MaterialDialog.Builder builder = new MaterialDialog.Builder(ctnx);
        builder.title(R.string.app_name);
        builder.negativeText(R.string.text_ok);

        builder.content(message);
        builder.typeface(boldTypeface, lightTypeface);
        // show builds and displays the dialog at once; the caller gets no reference to it.
        builder.show();

    }

    public static void showMessageAlert(Context ctnx, String message)
    {
        Typeface boldTypeface = Typeface.createFromAsset(ctnx.getAssets(), "fonts/RobotoSlab-Bold.ttf");
        Typeface lightTypeface = Typeface.createFromAsset(ctnx.getAssets(), "fonts/RobotoSlab-Regular.ttf");
        MaterialDialog.Builder builder = new MaterialDialog.Builder(ctnx);
        builder.title(R.string.app_name);
        builder.negativeText(R.string.text_ok);

        builder.content(message);
        builder.typeface(boldTypeface, lightTypeface);
        builder.show();

    }

    /**
     * Built but not shown, so the caller shows and dismisses it. progress(true, 0) gives an
     * indeterminate spinner, and because no button text is set the dialog has no buttons.
     */
    public static MaterialDialog showDialogAlert(Context ctnx, String message)
    {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(ctnx);
        builder.title(R.string.app_name);
        builder.content(message);

        builder.progress(true, 0);

        MaterialDialog m = builder.build();
        return m;

    }

    /**
     * Returns the builder, not a dialog, so the caller can add callbacks before calling show. A
     * type without a branch below gets no title, content or buttons, only the typefaces.
     */
    public static MaterialDialog.Builder returnMessageBuilder(Context ctnx, MESSAGETYPE type)
    {

        Typeface boldTypeface = Typeface.createFromAsset(ctnx.getAssets(), "fonts/RobotoSlab-Bold.ttf");
        Typeface lightTypeface = Typeface.createFromAsset(ctnx.getAssets(), "fonts/RobotoSlab-Regular.ttf");
        MaterialDialog.Builder builder = new MaterialDialog.Builder(ctnx);
        if (type == MESSAGETYPE.LOGIN)
        {
            builder.title(R.string.app_name);
            builder.content(R.string.text_profil_content);
            builder.positiveText(R.string.text_agree);
            builder.negativeText(R.string.text_disagree);
            builder.neutralText(R.string.text_uyeol);
        }
        else if (type == MESSAGETYPE.INTERNET_NO_CONNECTION)
        {
            builder.title(R.string.app_name);
            builder.content(R.string.text_internet_content);
            builder.positiveText(R.string.text_ok);
        }
        else if (type == MESSAGETYPE.CUSTOMVIEW)
        {
            builder.title(R.string.app_name);
            builder.content(R.string.text_internet_content);
            builder.positiveText(R.string.text_ok);
        }
        else if (type == MESSAGETYPE.ARE_SURE)
        {

            builder.title(R.string.app_name);
            builder.content(R.string.text_delete_row);
            builder.positiveText(R.string.text_agree);
            builder.negativeText(R.string.text_ayetno);
        }else if (type == MESSAGETYPE.ARE_SURE_TAGS)
        {
            builder.title(R.string.app_name);
            builder.content(R.string.text_delete_row_tags);
            builder.positiveText(R.string.text_agree);
            builder.negativeText(R.string.text_ayetno);
        }
        else if (type == MESSAGETYPE.ARE_SURE_FAV)
        {

            builder.title(R.string.app_name);
            // Unlike the resource-based branches, this content is a literal string.
            builder.content("Seçili favoriyi kaldırmak istediğinize emin misiniz?");
            builder.positiveText(R.string.text_agree);
            builder.negativeText(R.string.text_ayetno);
        }
        else if (type == MESSAGETYPE.ARESURERESET)
        {

            builder.title(R.string.app_name);
            builder.content("Font ayarlarınızı sıfırlamak istediğinize emin misiniz ?");
            builder.positiveText(R.string.text_agree);
            builder.negativeText(R.string.text_ayetno);
        }
        else if (type == MESSAGETYPE.NOTESDIALOG)
        {

            builder.title(R.string.app_name);
            // Shows a list from the noteDialog array instead of content text; the caller supplies
            // the selection callback on the returned builder.
            builder.items(R.array.noteDialog);
            builder.negativeText(R.string.text_cancel);
        }
        else if (type == MESSAGETYPE.NOTWRITEPERMISSION)
        {

            builder.title(R.string.app_name);
            builder.content("Ses dosyası indirilemiyor! \nLütfen cihazınıza yazma izni verdiğinizden emin olunuz.");
            builder.negativeText(R.string.text_cancel);
            // Here the positive action is labelled text_ayarlar and cancel is the negative one.
            builder.positiveText(R.string.text_ayarlar);
        }
        else if (type == MESSAGETYPE.PLAYERREADPERMISSION)
        {

            builder.title(R.string.app_name);
            builder.content("Ses dosyası okunamıyor! \nLütfen cihazınıza okuma izni verdiğinizden emin olunuz.");
            builder.negativeText(R.string.text_cancel);
            builder.positiveText(R.string.text_ayarlar);
        }


        // Applied for every type, including those with no branch.
        builder.typeface(boldTypeface, lightTypeface);

        return builder;
    }
}
