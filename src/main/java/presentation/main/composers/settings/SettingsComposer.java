/*
 * Builds the whole settings screen of the menu in one pass, as a tree of sections that the menu's
 * builders turn into a fragment. compose reads the stored account, the app-level language and
 * freemium values, and resource flags, then nests SectionBuilder calls under one BodyBuilder, so
 * the order of arguments is the order of rows on screen. A single SlidingPaneLayout and a single
 * OpenSlidingFragment are shared by every row that opens a sub-page. Other rows carry direct
 * actions such as opening a link, composing a mail, sharing, syncing or copying text. The class
 * has no fields, and each call creates its own layout, adapters and actions.
 */
package presentation.main.composers.settings;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.SectionTag;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.games.presentation.menu.TextSizeComposer;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.stimart.R;
import com.dynseolibrary.account.Account;
import com.dynseolibrary.platform.AppManager;
import com.dynseolibrary.tools.Tools;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.time.DateUtils;

import presentation.main.builders.AppBarBuilder;
import presentation.main.builders.BodyBuilder;
import presentation.main.builders.FragmentBuilder;
import presentation.main.builders.SectionBuilder;
import presentation.main.components.Fragment;
import presentation.menu.actions.CopyToClipboard;
import presentation.menu.actions.OpenMail;
import presentation.menu.actions.OpenSlidingFragment;
import presentation.menu.actions.OpenURL;
import presentation.menu.actions.ShareApp;
import presentation.menu.actions.SyncApp;
import presentation.menu.adapters.CustomAdapter;
import presentation.menu.adapters.FirstItemAdapter;
import presentation.menu.adapters.ItemAdapter;
import presentation.menu.adapters.LoginAdapter;
import presentation.menu.adapters.RegisterIndividualAdapter;
import presentation.menu.adapters.RegisterProAdapter;

import utils.ComposeView;
import utils.ComposerUtils;
import utils.IComposer;
import utils.StringUtils;
import utils.SyncType;

/**
 * Stateless composer: with no fields, every value it shows comes from the arguments of compose,
 * from AppManager lookups and from resources, so repeated calls do not affect one another.
 */
public class SettingsComposer implements IComposer {

    /**
     * Returns a fragment description whose row texts are fixed from values read during this call:
     * account fields, language, versions, resource flags, and the stored sync, resource-update and
     * first-launch times. The stored times are read from shared preferences with an empty default
     * when a key is absent. context supplies strings, drawables and resource booleans. viewModel
     * goes to every adapter and to the sync actions. requesterFragment is passed to each adapter
     * and supplies the child fragment manager used for sub-pages.
     */
    @Override
    public Fragment<SettingsFragment> compose( Context context, MenuViewModel viewModel, androidx.fragment.app.Fragment requesterFragment ) {
        ComposerUtils util = new ComposerUtils( context );

        // Loads the account from the view model's shared preferences. It fills the
        // institution-or-pseudo, email and subscription-date rows, and through hasNoAccount it
        // decides whether the connection and creation section is shown. The end date is parsed as
        // yyyy-MM-dd with a ParsePosition starting at 0, the form of SimpleDateFormat.parse that
        // returns null instead of throwing when the text does not match.
        Account account = Account.loadAccount( viewModel.getSharedPrefs() );
        // Main language of the app. When it is non-null it becomes the language row as is; when it
        // is null, the row may instead be built from getLang and getLangAlter (see languageText).
        String mainLang = AppManager.getAppManager( context ).getMainLang();
        // Appended to the app name row after one space, but only when the app is a restricted
        // freemium and this name is non-null; otherwise the row shows the full display name alone.
        // Example: a display name "A" with freemium name "B" in restricted mode gives "A B".
        String freemiumName = AppManager.getAppManager( context ).getFreemiumName();

        // The same layout object is handed to openSlidingFragment and to the body builder, so the
        // rows that open sub-pages and the body that shows them refer to a single layout. Creating
        // another instance for either would break that link.
        SlidingPaneLayout slidingLayout = new SlidingPaneLayout( context );
        // Resource flag read as a boolean. Its only use is the choice of language text below: it
        // must be true, together with a null main language, for the lang-plus-alternate form to be
        // used.
        boolean showSubscriptionInfo = Tools.isResourceTrue( context, R.string.show_subscription_informations );

        // One action instance is reused by all nine rows that open a sub-page: info, contact
        // address, legal notice, intellectual property, update, connection, creation, individual
        // and professional. It is given the requester's child fragment manager, the view model,
        // the shared layout and the context.
        OpenSlidingFragment openSlidingFragment = new OpenSlidingFragment( requesterFragment.getChildFragmentManager( ), viewModel, slidingLayout, context );

        // If the flag is set and there is no main language, the text is the current language,
        // followed by the alternate language in parentheses when the two differ. Example: lang
        // "fr" with alternate "fr" gives "fr", and lang "fr" with alternate "en" gives "fr (en)".
        // In every other case mainLang is used unchanged, even when it is null.
        String languageText = showSubscriptionInfo && mainLang == null? AppManager.getAppManager( context ).getLang( ) +
                ( AppManager.getAppManager( context ).getLangAlter( ).equals( AppManager.getAppManager( context ).getLang( ) )? "" : " (" + AppManager.getAppManager( context ).getLangAlter( ) + ")" ) : mainLang;

        // Writes, at error level under the class tag, the same fragment id that is passed to the
        // builder on the next line, once per compose call.
        Log.e( "SettingsComposer", "ID settings fragment:settings_fragment" );
        // The builder is typed to SettingsFragment and identified by this id. The app bar and the
        // body are attached to it before build is called at the end of the method.
        FragmentBuilder<SettingsFragment> builder = new FragmentBuilder<>( "settings_fragment" );
        // App bar titled with the settings tab string, built on its own before being attached.
        builder.withAppBar( AppBarBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.tab_title_settings ) )
                .build( ) );
        // The body holds two top sections, in order: the settings list, driven by a
        // FirstItemAdapter, and the account connection section, hidden unless
        // account.hasNoAccount(context) is true. Within settings, rows that carry
        // openSlidingFragment and nested item data become sub-pages; leaf rows act directly when
        // tapped. Each discover row is hidden when its resource boolean is false, and its left
        // icon is looked up by name with getIdentifier, which yields 0 for a missing drawable. The
        // end-subscription row adds, in parentheses, a difference computed from today truncated to
        // midnight and the parsed end date.
        builder.withBody( BodyBuilder.create( slidingLayout, Sliding.SLIDING_ACTIVE,
                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings), TextSizeComposer.SMALL_SIZE_TEXT ,
                        new FirstItemAdapter( context, viewModel, requesterFragment, TypeOfRecycler.VERTICAL) )
                        .withItemData(
                                SectionBuilder.create(
                                        context.getString( com.dynseo.stimart.papy.R.string.settings_info ),
                                        TextSizeComposer.DEFAULT_SIZE_TEXT ,
                                        new ItemAdapter( viewModel, requesterFragment, TypeOfRecycler.VERTICAL ),
                                        openSlidingFragment
                                        )
                                        .withRightView( ComposeView.set( context, com.dynseo.stimart.papy.R.drawable.round_arrow_forward_ios_24 ))
                                        .withItemData(
                                                SectionBuilder.create( SectionTag.ACCOUNT_DATA,
                                                        context.getString( com.dynseo.stimart.papy.R.string.settings_account ),
                                                        TextSizeComposer.SMALL_SIZE_TEXT,
                                                        new ItemAdapter( viewModel, requesterFragment, TypeOfRecycler.VERTICAL ))
                                                .withItemData(
                                                        SectionBuilder.create(
                                                                StringUtils.makeBold( context.getString( com.dynseo.stimart.papy.R.string.settings_account_institution_name ) + " ", account.getInstitutionOrPseudo( ) ),
                                                                TextSizeComposer.DEFAULT_SIZE_TEXT
                                                                ).build( ),
                                                        SectionBuilder.create(
                                                                StringUtils.makeBold( context.getString( com.dynseo.stimart.papy.R.string.settings_account_email ) + " ", account.getEmail( ) ),
                                                                TextSizeComposer.DEFAULT_SIZE_TEXT
                                                                ).build( ),
                                                        SectionBuilder.create(
                                                                StringUtils.makeBold( context.getString( com.dynseo.stimart.papy.R.string.settings_account_start_subscription ) + " ", Tools.formattedAsDate(account.getBeginSubscription( ))),
                                                                TextSizeComposer.DEFAULT_SIZE_TEXT
                                                                ).build( ),
                                                        SectionBuilder.create(
                                                                StringUtils.makeBold( context.getString( com.dynseo.stimart.papy.R.string.settings_account_end_subscription ) + " ",
                                                                        Tools.formattedAsDate(account.getEndSubscription( )) + " ("+ com.dynseo.stimart.utils.Tools.getDateDifferenceWithContext(DateUtils.truncate(new Date(), Calendar.DAY_OF_MONTH), new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(account.getEndSubscription( ), new ParsePosition(0)), context)+")"),
                                                                TextSizeComposer.DEFAULT_SIZE_TEXT
                                                                ).build( )
                                                            )
                                                        .build( ),
                                                SectionBuilder.create( SectionTag.ACCOUNT_TROUBLESHOOTING,
                                                                context.getString( com.dynseo.stimart.papy.R.string.settings_troubleshooting_info ),
                                                                TextSizeComposer.SMALL_SIZE_TEXT,
                                                                new ItemAdapter( viewModel, requesterFragment, TypeOfRecycler.VERTICAL ))
                                                                .withItemData(SectionBuilder.create(
                                                                        StringUtils.makeBold( context.getString( com.dynseo.stimart.papy.R.string.settings_serial_number ) + " ", AppManager.getAppManager( context ).getAndroidID( ) ),
                                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                                        new CopyToClipboard( context, AppManager.getAppManager( context ).getAndroidID( ) )
                                                                        ).build( ),
                                                                        SectionBuilder.create(
                                                                                StringUtils.makeBold( context.getString( com.dynseo.stimart.papy.R.string.settings_app_name ) + " ", AppManager.getAppManager( ).getAppFullDisplayName( ) + ( AppManager.getAppManager( ).isRestrictedFreemium( ) && freemiumName != null? String.format( " %s", freemiumName ) : "" ) ),
                                                                                TextSizeComposer.DEFAULT_SIZE_TEXT
                                                                        ).build( ),
                                                                        SectionBuilder.create(
                                                                                StringUtils.makeBold( context.getString( com.dynseo.stimart.papy.R.string.settings_language ) + " ", languageText),
                                                                                TextSizeComposer.DEFAULT_SIZE_TEXT
                                                                        ).build( ),
                                                                        SectionBuilder.create(
                                                                                StringUtils.makeBold( context.getString( com.dynseo.stimart.papy.R.string.settings_app_version ) + " ", AppManager.getAppManager( context ).getVersionNameAndCode( ) ),
                                                                                TextSizeComposer.DEFAULT_SIZE_TEXT
                                                                        ).build( ),
                                                                        SectionBuilder.create(
                                                                                StringUtils.makeBold( context.getString( com.dynseo.stimart.papy.R.string.settings_android_version ) + " ", Build.VERSION.RELEASE ),
                                                                                TextSizeComposer.DEFAULT_SIZE_TEXT
                                                                        ).build( ),
                                                                        SectionBuilder.create(
                                                                                StringUtils.makeBold( context.getString( com.dynseo.stimart.papy.R.string.settings_data_sync ) + " ", Tools.formattedAsDateTime(viewModel.getSharedPrefs( ).getString( "synchroDate", "" ) )),
                                                                                TextSizeComposer.DEFAULT_SIZE_TEXT
                                                                        ).build( ),
                                                                        SectionBuilder.create(
                                                                                StringUtils.makeBold( context.getString( com.dynseo.stimart.papy.R.string.settings_game_update ) + " ", Tools.formattedAsDateTime(viewModel.getSharedPrefs( ).getString( "synchroResDate", "" ) )),
                                                                                TextSizeComposer.DEFAULT_SIZE_TEXT
                                                                        ).build( ),
                                                                        SectionBuilder.create(
                                                                                StringUtils.makeBold( context.getString( com.dynseo.stimart.papy.R.string.settings_first_launch ) + " ", Tools.formattedAsDateTime(viewModel.getSharedPrefs( ).getString( "firstLaunch", "" ) )),
                                                                                TextSizeComposer.DEFAULT_SIZE_TEXT
                                                                        ).build( ),
                                                                        SectionBuilder.create(
                                                                                StringUtils.makeBold( context.getString( com.dynseo.stimart.papy.R.string.settings_connectivity ), null ),
                                                                                TextSizeComposer.DEFAULT_SIZE_TEXT
                                                                        ).build( )
                                                        ).build( ),

                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_help ),
                                        TextSizeComposer.SMALL_SIZE_TEXT,
                                        new ItemAdapter( viewModel, requesterFragment, TypeOfRecycler.VERTICAL)
                                        )
                                        .withItemData(
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_help_faq ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new OpenURL( context, String.format(context.getString(R.string.faq_link), context.getString(com.dynseo.stimart.papy.R.string.app_name)) )
                                        )
                                                .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                .build( ),
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_help_content_suggestion ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT ,
                                                        new OpenMail( context, context.getString( com.dynseo.stimart.papy.R.string.suggestion_email ), context.getString( com.dynseo.stimart.papy.R.string.content_suggestion ), context.getString(com.dynseo.stimart.papy.R.string.content_suggestion_message) )
                                        )
                                                .withRightView( ComposeView.withBackground( context, R.drawable.ic_email ))
                                                .build( ),

                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_help_contact_us ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT ,
                                                        new OpenMail( context, context.getString( com.dynseo.stimart.papy.R.string.suggestion_email ), context.getString( com.dynseo.stimart.papy.R.string.content_suggestion ), context.getString(com.dynseo.stimart.papy.R.string.contact_us) )
                                                )
                                                        .withRightView( ComposeView.withBackground( context, R.drawable.ic_email ))
                                                        .build( ),

                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_help_contact_us_address ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new ItemAdapter( viewModel, requesterFragment, TypeOfRecycler.VERTICAL ),
                                                        openSlidingFragment
                                                )
                                                        .withRightView( ComposeView.set( context, com.dynseo.stimart.papy.R.drawable.round_arrow_forward_ios_24 ))
                                                        .withItemData(
                                                                SectionBuilder.create(
                                                                        context.getString( com.dynseo.stimart.papy.R.string.settings_help_contact_us_address ),
                                                                        TextSizeComposer.SMALL_SIZE_TEXT,
                                                                        new CustomAdapter( viewModel, requesterFragment, context, TypeOfRecycler.VERTICAL )
                                                        )
                                                                        .withCustomData( Collections.singletonList(context.getString( com.dynseo.stimart.papy.R.string.contact_info_value_html )), null )
                                                                        .build( )
                                                        ).build( )

                                        ).build( ),

                                        SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_discover ),
                                        TextSizeComposer.SMALL_SIZE_TEXT,
                                        new ItemAdapter( viewModel, requesterFragment, TypeOfRecycler.VERTICAL)
                                )
                                        .withItemData(
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_discover_cn_papy ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new OpenURL( context, "market://details?id=com.dynseo.stimart.cnpapy" )
                                                )
                                                        .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                        .hide( !context.getResources( ).getBoolean(com.dynseo.stimart.papy.R.bool.discoverChinesePapy) )
                                                        .withLeftView( ComposeView.set( context, context.getResources( ).getIdentifier( "icon_zhiqu", "drawable", context.getPackageName( ) )))
                                                        .build( ),
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_discover_cn_ehpad ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new OpenURL( context, "market://details?id=com.dynseo.stimart.ehpad.fr&hl=fr" )
                                                )
                                                        .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                        .hide( !context.getResources( ).getBoolean(com.dynseo.stimart.papy.R.bool.discoverChineseEhpad) )
                                                        .withLeftView( ComposeView.set( context, context.getResources( ).getIdentifier( "icon_yiqu", "drawable", context.getPackageName( ) )))
                                                        .build( ),
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_discover_joe ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new OpenURL( context, "market://details?id=com.dynseo.stimart.ehpad.fr&hl=fr" )
                                                )
                                                        .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                        .hide( !context.getResources( ).getBoolean(com.dynseo.stimart.papy.R.bool.discoverJoe) )
                                                        .withLeftView( ComposeView.set( context, context.getResources( ).getIdentifier( "icon_joe", "drawable", context.getPackageName( ) )))
                                                        .build( ),
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_discover_edith ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new OpenURL( context, "market://details?id=com.dynseo.stimart.ehpad.fr&hl=fr" )
                                                )
                                                        .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                        .hide( !context.getResources( ).getBoolean(com.dynseo.stimart.papy.R.bool.discoverEdith) )
                                                        .withLeftView( ComposeView.set( context, context.getResources( ).getIdentifier( "icon_edith", "drawable", context.getPackageName( ) )))
                                                        .build( ),
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_discover_coco ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new OpenURL( context, "market://details?id=com.dynseo.stimart.ehpad.fr&hl=fr" )
                                                )
                                                        .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                        .hide( !context.getResources( ).getBoolean(com.dynseo.stimart.papy.R.bool.discoverCoco) )
                                                        .withLeftView( ComposeView.set( context, context.getResources( ).getIdentifier( "icon_coco", "drawable", context.getPackageName( ) )))
                                                        .build( ),
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_discover_roberto ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new OpenURL( context, "market://details?id=com.dynseo.stimart.coco.fr&hl=fr" )
                                                )
                                                        .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                        .hide( !context.getResources( ).getBoolean(com.dynseo.stimart.papy.R.bool.discoverRoberto) )
                                                        .withLeftView( ComposeView.set( context, context.getResources( ).getIdentifier( "icon_roberto", "drawable", context.getPackageName( ) )))
                                                        .build( ),
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_discover_sofia ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new OpenURL( context, "market://details?id=com.dynseo.esouvenirs&hl=fr" )
                                                )
                                                        .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                        .hide( !context.getResources( ).getBoolean(com.dynseo.stimart.papy.R.bool.discoverSofia) )
                                                        .withLeftView( ComposeView.set( context, context.getResources( ).getIdentifier( "icon_sofia", "drawable", context.getPackageName( ) )))
                                                        .build( ),
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_discover_bille_qui_roule ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new OpenURL( context, "market://details?id=com.dynseo.bille&hl=fr" )
                                                )
                                                        .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                        .hide( !context.getResources( ).getBoolean(com.dynseo.stimart.papy.R.bool.discoverBilleQuiRoule) )
                                                        .withLeftView( ComposeView.set( context, context.getResources( ).getIdentifier( "icon_bille_qui_roule", "drawable", context.getPackageName( ) )))
                                                        .build( ),
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_discover_e_souvenirs ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new OpenURL( context, "market://details?id=com.dynseo.esouvenirs&hl=fr" )
                                                )
                                                        .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                        .hide( !context.getResources( ).getBoolean(com.dynseo.stimart.papy.R.bool.discoverESouvenirs) )
                                                        .withLeftView( ComposeView.set( context, context.getResources( ).getIdentifier( "icon_esouvenirs", "drawable", context.getPackageName( ) )))
                                                        .build( ),
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_discover_mon_dico ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new OpenURL( context, "market://details?id=com.dynseo.bille&hl=fr" )
                                                )
                                                        .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                        .hide( !context.getResources( ).getBoolean(com.dynseo.stimart.papy.R.bool.discoverMonDico) )
                                                        .withLeftView( ComposeView.set( context, context.getResources( ).getIdentifier( "icon_mon_dico", "drawable", context.getPackageName( ) )))
                                                        .build( ),
                                                // TODO ADD ANNELIES ICON
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_discover_annelies ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new OpenURL( context, "market://details?id=com.dynseo.bille&hl=fr" )
                                                )
                                                        .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                        .hide( !context.getResources( ).getBoolean(com.dynseo.stimart.papy.R.bool.discoverAnnelies) )
                                                        .withLeftView( ComposeView.set( context, context.getResources( ).getIdentifier( "logo", "drawable", context.getPackageName( ) )))
                                                        .build( ),
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_discover_carmen ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new OpenURL( context, "market://details?id=com.dynseo.bille&hl=fr")
                                                )
                                                        .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                        .hide( !context.getResources( ).getBoolean(com.dynseo.stimart.papy.R.bool.discoverCarmen) )
                                                        .withLeftView( ComposeView.set( context, context.getResources( ).getIdentifier( "icon_carmen", "drawable", context.getPackageName( ) )))
                                                        .build( ),
                                                    SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_discover_fernando ),
                                                            TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                            new OpenURL( context, "market://details?id=com.dynseo.bille&hl=fr")
                                                    )
                                                            .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                            .hide( !context.getResources( ).getBoolean(com.dynseo.stimart.papy.R.bool.discoverFernando) )
                                                            .withLeftView( ComposeView.set( context, context.getResources( ).getIdentifier( "icon_fernando", "drawable", context.getPackageName( ) )))
                                                            .build( ),
                                                    SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_discover_clint ),
                                                            TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                            new OpenURL( context, "market://details?id=com.dynseo.bille&hl=fr")
                                                    )
                                                            .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                            .hide( !context.getResources( ).getBoolean(com.dynseo.stimart.papy.R.bool.discoverClint) )
                                                            .withLeftView( ComposeView.set( context, context.getResources( ).getIdentifier( "icon_clint", "drawable", context.getPackageName( ) )))
                                                            .build( ),
                                                    SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_discover_scarlett ),
                                                            TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                            new OpenURL( context, "market://details?id=com.dynseo.bille&hl=fr")
                                                    )
                                                            .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                            .hide( !context.getResources( ).getBoolean(com.dynseo.stimart.papy.R.bool.discoverScarlett) )
                                                            .withLeftView( ComposeView.set( context, context.getResources( ).getIdentifier( "icon_scarlett", "drawable", context.getPackageName( ) )))
                                                            .build( )
                                        ).build( ),
                                        SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_coach_tips ),
                                                TextSizeComposer.SMALL_SIZE_TEXT,
                                                new ItemAdapter( viewModel, requesterFragment, TypeOfRecycler.VERTICAL)
                                        )
                                                .withItemData(
                                                        SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_coach_toolkit ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new OpenURL( context, context.getResources().getString( R.string.sheets_link ))
                                        )
                                                        .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                        .build( )
                                                ).build(),
                                        SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_social ),
                                                TextSizeComposer.SMALL_SIZE_TEXT,
                                                new ItemAdapter( viewModel, requesterFragment, TypeOfRecycler.VERTICAL)
                                        )
                                                .withItemData(
                                                        SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_social_share_app ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new ShareApp( context, context.getString( com.dynseo.stimart.papy.R.string.share_app_label ))
                                        )
                                                        .withRightView( ComposeView.withBackground( context, R.drawable.ic_share ))
                                                        .build( ),
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_social_rate_app ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new OpenURL( context, "market://details?id=" + context.getPackageName( ))
                                        )
                                                .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                .build( ),
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_social_facebook ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new OpenURL( context, context.getResources().getString( R.string.facebook_link ))
                                        )
                                                .withLeftView( ComposeView.set( context, context.getResources().getIdentifier( "ic_facebook", "drawable", context.getPackageName() )) )
                                                .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                .build( ),
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_social_instagram ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new OpenURL( context, context.getResources().getString( R.string.instagram_link ))
                                                )
                                                        .withLeftView( ComposeView.set( context, context.getResources().getIdentifier( "ic_instagram", "drawable", context.getPackageName() )) )
                                                        .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                        .build( )
                                        ).build( ),
                                        SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_legal ),
                                                TextSizeComposer.SMALL_SIZE_TEXT,
                                                new ItemAdapter( viewModel, requesterFragment, TypeOfRecycler.VERTICAL)
                                        )
                                                .withItemData(
                                                        SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_legal_terms_of_service ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new OpenURL( context, context.getResources().getString( R.string.cgu_link ))
                                                )
                                                        .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                        .build( ),
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_legal_privacy_policy ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new OpenURL( context, context.getResources().getString( R.string.privacy_policy_link ))
                                                )
                                                        .withRightView( ComposeView.withBackground( context, R.drawable.ic_link ))
                                                        .build( ),
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_legal_legal_notice ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new ItemAdapter( viewModel, requesterFragment, TypeOfRecycler.VERTICAL ),
                                                        openSlidingFragment
                                                )
                                                        .withRightView( ComposeView.set( context, com.dynseo.stimart.papy.R.drawable.round_arrow_forward_ios_24 ))
                                                        .withItemData(
                                                                SectionBuilder.create(
                                                                        context.getString( com.dynseo.stimart.papy.R.string.settings_legal_legal_notice ),
                                                                        TextSizeComposer.SMALL_SIZE_TEXT,
                                                                        new CustomAdapter( viewModel, requesterFragment, context, TypeOfRecycler.VERTICAL )
                                                                )
                                                                        .withCustomData( Collections.singletonList(context.getString( com.dynseo.stimart.papy.R.string.legal_notice_value_html )) )
                                                                        .build( )
                                                        ).build( ),
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_legal_intellectual_property ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new ItemAdapter( viewModel, requesterFragment, TypeOfRecycler.VERTICAL ),
                                                        openSlidingFragment
                                                )
                                                        .withRightView( ComposeView.set( context, com.dynseo.stimart.papy.R.drawable.round_arrow_forward_ios_24 ))
                                                        .withItemData(
                                                                SectionBuilder.create(
                                                                        context.getString( com.dynseo.stimart.papy.R.string.settings_legal_intellectual_property ),
                                                                        TextSizeComposer.SMALL_SIZE_TEXT,
                                                                        new CustomAdapter( viewModel, requesterFragment, context, TypeOfRecycler.VERTICAL )
                                                                )
                                                                        .withCustomData( Collections.singletonList(context.getString( com.dynseo.stimart.papy.R.string.intellectual_property_value_html )) )
                                                                        .build( )
                                                        ).build( ),
                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_legal_data_deletion ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new OpenMail( context, context.getString( com.dynseo.stimart.papy.R.string.data_deletion_email ), context.getString( R.string.mail_subject_remove ), context.getString( com.dynseo.stimart.papy.R.string.mail_request ) )
                                                )
                                                        .withRightView( ComposeView.withBackground( context, R.drawable.ic_email ))
                                                        .build( )
                                        ).build( )
                                )
                                .build( ),
                                SectionBuilder.create(context.getString( com.dynseo.stimart.papy.R.string.settings_update ),
                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                        new ItemAdapter( viewModel, requesterFragment, TypeOfRecycler.VERTICAL),
                                        openSlidingFragment
                                )
                                        .withRightView( ComposeView.set( context, com.dynseo.stimart.papy.R.drawable.round_arrow_forward_ios_24) )
                                        .withItemData(
                                                SectionBuilder.create(
                                                        context.getString( com.dynseo.stimart.papy.R.string.settings_update ),
                                                        TextSizeComposer.SMALL_SIZE_TEXT,
                                                        new ItemAdapter( viewModel, requesterFragment, TypeOfRecycler.VERTICAL)
                                                )
                                                        .withItemData(

                                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_update_sync_data ),
                                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                                        new SyncApp( context, viewModel, SyncType.DATA )
                                                        )
                                                                        .withRightView( ComposeView.set( context, com.dynseo.stimart.papy.R.drawable.round_arrow_forward_ios_24) )
                                                                        .build( ),
                                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_update_update_app_content ),
                                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                                        new SyncApp( context, viewModel, SyncType.RESOURCES )
                                                        )
                                                                .withRightView( ComposeView.set( context, com.dynseo.stimart.papy.R.drawable.round_arrow_forward_ios_24) )
                                                                .build( ),
                                                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_update_update_app ),
                                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                                        new OpenURL( context, "market://details?id=" + context.getPackageName() )
                                                                )
                                                                        .withRightView( ComposeView.set( context, com.dynseo.stimart.papy.R.drawable.round_arrow_forward_ios_24) )
                                                                        .build( )
                                                        )
                                                        .build( )
                                        ).build( ),
                                SectionBuilder.create( context.getString( com.dynseo.stimart.papy.R.string.settings_daily_reminder),
                                        TextSizeComposer.DEFAULT_SIZE_TEXT
                                )
                                        .withRightView(
                                                ComposeView.setView( context, com.dynseo.stimart.papy.R.layout.reminder_notification )
                                        )
                                        .build( )
                                )
                                .build( ),
                                SectionBuilder.create( SectionTag.ACCOUNT_CONNEXION,
                                        context.getString( com.dynseo.stimart.papy.R.string.settings_account ),
                                        TextSizeComposer.SMALL_SIZE_TEXT,
                                        new FirstItemAdapter( context, viewModel, requesterFragment, TypeOfRecycler.VERTICAL ))
                                        .hide( !account.hasNoAccount( context ))
                                        .withItemData(
                                                SectionBuilder.create(
                                                        context.getString( com.dynseo.stimart.papy.R.string.settings_account_connection ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new ItemAdapter( viewModel, requesterFragment, TypeOfRecycler.VERTICAL ),
                                                        openSlidingFragment
                                                )
                                                        .withRightView( ComposeView.set( context, com.dynseo.stimart.papy.R.drawable.round_arrow_forward_ios_24 ))
                                                        .withItemData(
                                                                SectionBuilder.create(
                                                                        new LoginAdapter( context, viewModel, requesterFragment, TypeOfRecycler.VERTICAL )
                                                                )
                                                                        .withCustomData( Collections.singletonList("none") )
                                                                        .build( )
                                                        ).build( ),
                                                SectionBuilder.create(
                                                        context.getString( com.dynseo.stimart.papy.R.string.settings_account_creation ),
                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                        new ItemAdapter( viewModel, requesterFragment, TypeOfRecycler.VERTICAL ),
                                                        openSlidingFragment
                                                )
                                                        .withRightView( ComposeView.set( context, com.dynseo.stimart.papy.R.drawable.round_arrow_forward_ios_24 ))
                                                        .withItemData(
                                                                SectionBuilder.create(
                                                                        new ItemAdapter( viewModel, requesterFragment, TypeOfRecycler.VERTICAL )
                                                                )
                                                                        .withItemData(
                                                                                SectionBuilder.create(
                                                                                        context.getString( com.dynseo.stimart.papy.R.string.settings_account_individual ),
                                                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                                                        new ItemAdapter( viewModel, requesterFragment, TypeOfRecycler.VERTICAL ),
                                                                                        openSlidingFragment
                                                                                )
                                                                                        .withRightView( ComposeView.set( context, com.dynseo.stimart.papy.R.drawable.round_arrow_forward_ios_24 ))
                                                                                        .withItemData(
                                                                                                SectionBuilder.create(
                                                                                                        new RegisterIndividualAdapter( context, viewModel, requesterFragment, TypeOfRecycler.VERTICAL )
                                                                                                )
                                                                                                        .withCustomData( Collections.singletonList("none") )
                                                                                                        .build( )
                                                                                        )
                                                                                        .build( ),
                                                                                SectionBuilder.create(
                                                                                        context.getString( com.dynseo.stimart.papy.R.string.settings_account_professional ),
                                                                                        TextSizeComposer.DEFAULT_SIZE_TEXT,
                                                                                        new ItemAdapter( viewModel, requesterFragment, TypeOfRecycler.VERTICAL ),
                                                                                        openSlidingFragment
                                                                                )
                                                                                        .withRightView( ComposeView.set( context, com.dynseo.stimart.papy.R.drawable.round_arrow_forward_ios_24 ))
                                                                                        .withItemData(
                                                                                                SectionBuilder.create(
                                                                                                        new RegisterProAdapter( context, viewModel, requesterFragment, TypeOfRecycler.VERTICAL )
                                                                                                )
                                                                                                        .withCustomData( Collections.singletonList("none") )
                                                                                                        .build( )
                                                                                        )
                                                                                        .build( )
                                                                        )
                                                                        .build( )
                                                        ).build( )
                                        ).build( )
                                        )
                        .build()

        );
        // Builds the fragment description after the app bar and the body are attached. Every
        // sub-page, adapter and action created above, including the shared layout and sliding
        // action, is carried inside this result.
        return builder.build( );
    }

}
