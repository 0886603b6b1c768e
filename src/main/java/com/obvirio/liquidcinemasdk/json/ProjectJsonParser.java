/*
 * Turns CMS project JSON into LcProjectInfo records, each with a list of LcResourceInfo branch
 * entries. A single project goes from fetchProjectBranches or parseProjectJson through
 * parseProjectJsonImp to parseProjectObject. A project list goes through parseListJson and
 * parseProjectList, which send each item to parseProjectObject and then build its projectUrl.
 * parseProjectObject dispatches on the type code to parseBranchingDeployments or
 * parseCollectionDeployments; these first choose a deployment language, then copy titles, status
 * and, for branching, video URLs from the Android deployments in that language. A project is
 * rejected by setting its id to null, and list parsing leaves such projects out. The static
 * LcProjectInfo.availableLang, json_id and ProjectTypes.PARSE_JSON_ERROR_CODE are shared by every
 * parse, and the URL fields must be filled before parsing because they are concatenated into
 * paths.
 */
package com.obvirio.liquidcinemasdk.json;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obvirio.liquidcinemasdk.ConstantLc;
import com.obvirio.liquidcinemasdk.EventHelper;
import com.obvirio.liquidcinemasdk.LcProjectInfo;
import com.obvirio.liquidcinemasdk.LcResourceInfo;
import com.obvirio.liquidcinemasdk.LiquidCinemaConst;
import com.obvirio.liquidcinemasdk.SdkUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the JSON presenter for a weakly held view and as the Vimeo view for its own
 * VimeoHandler. Instances come only from the private constructor, which fetchProjectBranches calls
 * before filling the URL and token fields. Those fields are concatenated into branch paths and
 * project URLs, so parsing with them unset yields paths that begin with the text "null".
 */
public final class ProjectJsonParser implements JsonContract.Presenter, VimeoContract.View
{
    private static String LOG_TAG = "JsonCMS";
    /**
     * Static, so it is shared by all parser uses. fetchProjectBranches stores here the id of the
     * project it parsed last, which is null when the deployment filters dropped that project.
     */
    public static String json_id;

    /**
     * Held weakly so the parser does not keep a view alive. Each forwarding method calls get()
     * again, because the view can be collected at any moment.
     */
    private final WeakReference<JsonContract.View> viewRef;
    /**
     * Receives one vimeoGetData call for each Vimeo video that matches a collected branch.
     * fetchProjectBranches replaces the instance made by the constructor with a new one bound to
     * the same parser.
     */
    private VimeoContract.Presenter vimeoPresenter;

    /**
     * Prefix of every branch path. The project id, "/data/", the branch uuid and a fixed suffix
     * are appended directly, so the value needs its trailing slash.
     */
    private String projectsBaseUrl;
    /**
     * These four bases go in front of the project uuid in parseProjectList. When token is empty,
     * the published pair is used; otherwise the other pair is used and the token query is
     * appended. Collections take the collection bases, and every other sort order takes the
     * branching bases.
     */
    private String publishedBranchingUrl;
    private String branchingUrl;
    private String publishedCollectionsUrl;
    private String collectionsUrl;
    /**
     * When non-empty, it selects the unpublished bases and is appended after tokenParam as the
     * query. For example, tokenParam "api_token=" with a token t gives "?api_token=t".
     */
    private String token;
    private String tokenParam;

    /**
     * Returns null once the view has been collected, so callers test the result before using it.
     */
    private JsonContract.View getView()
    {
        return viewRef.get();
    }

    /**
     * Creates the Vimeo handler with this parser as its view, so Vimeo callbacks come back through
     * the VimeoContract.View methods at the end of the class.
     */
    private ProjectJsonParser(JsonContract.View view)
    {
        viewRef = new WeakReference<>(view);
        vimeoPresenter = new VimeoHandler(this);
    }

	/**
	 * Forwards only while the view is still reachable. If the view has been collected, the message
	 * is dropped without any error.
	 */
	@Override
	public void showErrorMsg(int msg)
    {
        if (getView() != null)
        {
            getView().showErrorMsg(msg);
        }
	}

    /**
     * Follows the same forwarding rule as showErrorMsg.
     */
    @Override
    public void showToast(String msg)
    {
        if (getView() != null)
        {
            getView().showToast(msg);
        }
    }

    /**
     * Passes every argument unchanged to parseProjectJsonImp, where get_all arrives as
     * get_available_language. It returns false for an empty string or a missing "data" object and
     * true otherwise, even when the deployment filters later dropped the project by clearing its
     * id. Text that is not valid JSON throws instead of returning.
     */
    @Override
    public boolean parseProjectJson(Context context,
                                    String jsonString, LcProjectInfo projectData, boolean encryption,
                                 final int projectPosition, boolean checkListingStatus,
                                 String vimeo_token, String target_language, boolean get_all, boolean noFiltering) throws Exception
    {
        return parseProjectJsonImp(context, jsonString, projectData, encryption, projectPosition, checkListingStatus, vimeo_token, target_language, get_all, noFiltering);
    }

	/** Parses the "data" object of a project JSON into projectData.
	 *
	 * @param vimeo_token Vimeo token used when the project itself has none.
	*/
    private boolean parseProjectJsonImp(Context context,
                                        String jsonString, LcProjectInfo projectData, boolean encryption,
                                        final int projectPosition, boolean checkListingStatus,
                                        String vimeo_token, String target_language , boolean get_available_language, boolean noFiltering) throws Exception
    {
		// Null or zero-length input writes -7 into the static ProjectTypes field before returning
		// false. Because that field is shared, it holds the code of the most recent failure
		// anywhere.
		if(jsonString == null || jsonString.length() <= 0)
		{
            ProjectTypes.PARSE_JSON_ERROR_CODE = -7;
			Log.e(LOG_TAG, "parseProjectJsonImp: JSON is empty");
            return false;
		}

        // Built outside the try, so text that is not valid JSON throws JSONException to the caller
        // instead of returning false. In fetchProjectBranches this reaches the JSONException
        // handler, which records -7.
        JSONObject obj = new JSONObject(jsonString);
	    try
	    {
		    // A missing or non-object "data" key is caught below and reported as false.
		    // parseProjectObject catches its own errors, so once this line succeeds the method
		    // returns true.
		    JSONObject project_data = obj.getJSONObject("data");
            parseProjectObject(context, project_data, projectData, encryption, projectPosition, checkListingStatus, vimeo_token, target_language, get_available_language, noFiltering);
	    }
	    catch (Exception e)
	    {
            Log.e(LOG_TAG, "Per project parse error " + e.getMessage());
            return false;
	    }
        return true;
	}
	/**
	 * Fills projectData from one project object and then dispatches on its type code. Each key is
	 * read in its own guard, so a missing key leaves only the matching field untouched. The whole
	 * body is wrapped again, so nothing escapes despite the throws clause. A null obj returns with
	 * no change.
	 */
	private void parseProjectObject(Context context, JSONObject obj, LcProjectInfo projectData, boolean encryption, int projectPosition, boolean checkListingStatus, String vimeo_token, String target_language , boolean get_all, boolean noFiltering) throws Exception
	{
		try
        {

            if(obj == null)
            {
                return;
            }

            // The device locale language (for example "fr" on a French device) is used unless a
            // non-empty target language was given. The deployment parsers receive this value as
            // target_language, where it drives both the language choice and the subtitle choice.
            String subtitle_language = Locale.getDefault().getLanguage();
            if (!TextUtils.isEmpty(target_language))
            {
                subtitle_language = target_language;
            }


            String defaultLanguage = null;
            // This is the only place that sets languageDefault. The deployment parsers fall back
            // to it when no deployment matches the target language.
            if (!obj.isNull("default_video_language"))
            {
                try
                {
                    defaultLanguage = obj.getString("default_video_language");
                    projectData.languageDefault = defaultLanguage;
                }
                catch (Exception e)
                {
                }
            }

            // parse available_subtitle_json
            ArrayList<String> subtitles = new ArrayList<>();
            String defaultSubtitleLanguage = null;
            if (!obj.isNull("default_subtitle_language"))
            {
                try
                {
                    defaultSubtitleLanguage = obj.getString("default_subtitle_language");
                }
                catch (Exception e)
                {
                }
            }


            // Builds the subtitle language list that the branch parser checks before it builds a
            // subtitle path. A missing "subtitles" array leaves the list empty.
            try
            {
                // Get subtitle languages
                JSONArray subtitle_languages = obj.getJSONArray("subtitles");
                // The catch sits outside this loop, so an element without "language" ends the
                // loop, and only the languages read before it are kept.
                for(int p=0; p < subtitle_languages.length(); p++)
                {
                    JSONObject subtitle_language_object = subtitle_languages.getJSONObject(p);
                    subtitles.add(subtitle_language_object.getString("language"));
                }
            }
            catch (Exception e)
            {
            }

            try
            {
                // Weight is read here only when filtering is on. parseProjectList passes its
                // get_all as noFiltering and reads weight itself when get_all is true, so in a
                // list parse each project's weight is read in exactly one of the two places.
                if (!noFiltering)
                {
                    if (!obj.isNull("weight"))
                    {
                        int weightFlag = obj.getInt("weight");
                        projectData.projectFlags = weightFlag;
                    }

                }
            }
            catch (Exception e)
            {
            }

            // parse project id and name if not set yet
            if (projectData.id == null)
            {
                // Runs only for a project without an id, as in fetchProjectBranches.
                // parseProjectList sets the id and name beforehand, so this block is skipped
                // there. The two keys are guarded separately, so a missing uuid does not prevent
                // the name from being read.
                try
                {
                    projectData.id = obj.getString("uuid");

                }
                catch (Exception e)
                {
                }

                try
                {
                    projectData.projectName = obj.getString("name");

                }
                catch (Exception e)
                {
                }
            }


            // The code is lowercased before matching, so "PROJECT_TYPE_BRANCHING" and
            // "project_type_branching" both select the first case. A missing type object or code
            // skips all deployment parsing and leaves sortOrder at its previous value.
            try
            {
                // check deployment type
                JSONObject project_type = obj.getJSONObject("type");
                // get deployment type string
                String typeCode = project_type.getString("code").toLowerCase();

                // find corresponding deployment type
                switch (typeCode)
                {
                    case "project_type_branching":
                    {
                        // Sort order 0 marks a branching project. parseProjectList sends every
                        // sort order except 2 to the branching URL bases.
                        projectData.sortOrder = 0;
                        parseBranchingDeployments(context,obj, projectData, encryption, projectPosition, checkListingStatus, vimeo_token, get_all, subtitles, subtitle_language, noFiltering);

                        break;
                    }
                    case "project_type_livestream":
                    {
                        // A livestream gets sort order 1 and no deployment parsing. Its languages,
                        // titles and branches stay unset, and the filters never clear its id.
                        projectData.sortOrder = 1;
                        break;
                    }
                    case "project_type_collection":
                    {
                        // Collections get only the chosen language and the listing flags. No
                        // subtitles, Vimeo token, Context or encryption flag reaches the
                        // collection parser.
                        projectData.sortOrder = 2;
                        parseCollectionDeployments(obj, projectData, checkListingStatus, get_all, subtitle_language);

                        break;
                    }
                    case "project_type_standalone":
                    {
                        // Standalone projects share the branching parser. Setting 3 before the
                        // call is what makes that parser read each branch's projection from
                        // meta_data.
                        projectData.sortOrder = 3;
                        parseBranchingDeployments(context,obj, projectData, encryption, projectPosition, checkListingStatus, vimeo_token, get_all, subtitles, subtitle_language, noFiltering);

                        break;
                    }
                    default:
                    {
                        // An unrecognised code leaves sortOrder unchanged, and projectData keeps
                        // only the fields read above.
                        Log.e(LOG_TAG, "parseProjectJsonImp() unknown type!!!!!!! DO SOMETHING");
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                Log.e(LOG_TAG, "Parse deploymentType error: " + e.getMessage());
            }
        }
		catch (Exception e)
		{
			Log.e(LOG_TAG, "parseProjectJsonImp() error:" +e.getMessage());

		}

	}

    /* PARSE COLLECTION DEPLOYMENTS
    * */
    private void parseCollectionDeployments(JSONObject obj, LcProjectInfo projectData, boolean checkListingStatus, boolean get_all, String target_language)
    {

        // Works in two passes over collectionDeployments. The first pass picks the language and
        // builds the space-separated languages string. The second applies listing, title and
        // priority from the Android deployments in that language. A missing array returns with
        // projectData untouched.
        JSONArray deployments = null;
        try
        {
            deployments = (JSONArray)obj.getJSONArray("collectionDeployments");
        }
        catch (Exception e)
        {
        }

        if (deployments == null)
        {
            return;
        }

        boolean has_listed_lang   = false;
        boolean default_lang_is_draft  = false;
        boolean target_lang_found = false;

        String lang = null;
        JSONObject deploymentObject = null;

        /////////////////////////////////////////////////////////////////////////////////////////////////////
        // First check if listed in the target language
        String languageString = "";
        // Example with get_all false: deployments en (published), fr (draft) and de (published)
        // with target "de". fr is skipped, languageString becomes "en de", and the loop stops at
        // de with target_lang_found true. With target "it" the loop runs to the end and lang is
        // then cleared.
        for(int i=0; i < deployments.length(); i++)
        {
            deploymentObject = null;
            try
            {
                deploymentObject = (JSONObject)deployments.getJSONObject(i);

                // Non-Android deployments count toward nothing: not the languages string, not
                // availableLang and not the listing test.
                if (!isAndroidDeployment(deploymentObject))
                    continue; // Skip deployment if it is not for android

                try
                {
                    if (!deploymentObject.isNull("language"))
                    {
                        lang = deploymentObject.getString("language");
                        try
                        {
                            // LcProjectInfo.availableLang is static, so languages from every
                            // project parsed in the process accumulate there. Drafts are added
                            // before they are skipped, so they appear in availableLang but not in
                            // projectData.languages.
                            LcProjectInfo.availableLang.add(lang);
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    else
                    {
                        lang = null;
                    }
                }
                catch (Exception e)
                {
                    lang = null;
                }

                // Statuses map to 1 published, 2 draft and 3 review. A missing or unknown code
                // stays -1, which the draft test treats like published.
                int publicationStatus = -1;
                try
                {
                    if (!deploymentObject.isNull("publicationStatus"))
                    {
                        JSONObject publicationStatusObj = deploymentObject.getJSONObject("publicationStatus");
                        if (!publicationStatusObj.isNull("code"))
                        {
                            String statusCode = publicationStatusObj.getString("code");

                            if ("PUBLICATION_STATUS_PUBLISHED".equals(statusCode))
                            {
                                publicationStatus = 1;
                            }
                            else if ("PUBLICATION_STATUS_DRAFT".equals(statusCode))
                            {
                                publicationStatus = 2;
                            }
                            else if ("PUBLICATION_STATUS_REVIEW".equals(statusCode))
                            {
                                publicationStatus = 3;
                            }
                        }

                    }
                }
                catch (Exception e)
                {
                }
                // skip draft deployments unless get_all is set
                if (!get_all && publicationStatus == 2)
                {
                    // Records that the default-language deployment is a draft, so the fallback
                    // below drops the project instead of choosing that draft.
                    if (lang.equals(projectData.languageDefault))
                    {
                        default_lang_is_draft = true;
                    }
                    continue;
                }
                // Store language in languageString
                try
                {
                    // The first language starts the string and later ones follow a single space.
                    // Duplicates are kept, so two "en" deployments give "en en".
                    if (languageString.equals(""))
                    {
                        languageString = lang;
                    }
                    else
                    {
                        languageString = languageString + " " + lang;
                    }

                    // The break leaves lang holding the target language for the second pass.
                    // Languages after the match are not added to languageString.
                    if (target_language.equals(lang))
                    {
                        has_listed_lang = true;
                        target_lang_found = true;
                        break;
                    }
                }
                catch (Exception e)
                {
                }
                // Reached by each Android deployment that was neither skipped as a draft nor a
                // match. One such deployment is enough for the project to count as available in
                // some language.
                has_listed_lang = true;
            }
            catch (Exception e)
            {
                // An element that is not a JSON object is skipped.
                continue;
            }
        }
        // lang only keeps a value when the target language was found
        if (!target_lang_found)
        {
            lang = null;
        }
        // Written before the drop test, so a dropped project still carries its languages string.
        projectData.languages = languageString;
        // With no eligible Android deployment, the project is dropped unless checkListingStatus
        // asks to keep it; fetchProjectBranches and parseProjectList both pass false. For example,
        // a project whose deployments are all drafts, parsed with get_all false, never sets
        // has_listed_lang.
        if (!has_listed_lang && !checkListingStatus)
        {
            projectData.id = null;
            return;
        }
        // With no target-language match, the default language is used, with "en" when it is empty.
        // If the default-language deployment is a draft that was skipped, the project is dropped
        // by clearing its id, unless checkListingStatus is set.
        if (lang == null)
        {
            if (default_lang_is_draft && !checkListingStatus)
            {
                projectData.id = null;
                return;
            }
            else
            {
                lang = projectData.languageDefault;
                if (lang.isEmpty())
                {
                    lang = "en";
                }
            }
        }
        // Every Android deployment whose language equals lang is applied in order. The loop does
        // not stop at the first match, so a later match overwrites the title and priority of an
        // earlier one.
        for(int i=0; i < deployments.length(); i++)
        {
            try
            {
                JSONObject deploymentObject2 = deployments.getJSONObject(i);

                if (!isAndroidDeployment(deploymentObject2))
                    continue; // Skip deployment if it is not for android

                String lang2 = null;
                try
                {
                    if (!deploymentObject2.isNull("language"))
                    {
                        lang2 = deploymentObject2.getString("language");
                    }
                }
                catch (Exception e)
                {
                    lang2 = null;
                }
                // lang is non-null here. A deployment without a language has lang2 null and never
                // matches.
                if (!lang.equals(lang2))
                {
                    continue;
                }

                try
                {
                    // An unlisted deployment in the chosen language drops the whole project and
                    // ends the pass. A missing "listed" key throws, the error is ignored, and the
                    // deployment counts as listed.
                    if (!deploymentObject2.getBoolean("listed"))
                    {
                        projectData.id = null;
                        break;
                    }
                }
                catch (Exception e)
                {
                }
                // Set title
                try
                {
                    if (!deploymentObject2.isNull("title"))
                    {
                        String tmpTitle = deploymentObject2.getString("title");
                        // lang2 is non-empty because it matched lang. An empty title leaves the
                        // previous title in place.
                        if (!TextUtils.isEmpty(lang2) && !TextUtils.isEmpty(tmpTitle))
                        {
                            projectData.titles = tmpTitle;
                        }
                    }
                }
                catch (Exception e)
                {
                }
                // Uses the same status mapping as the first pass but stores it as the project
                // priority. An unknown code leaves priority unchanged.
                String devicePlatformCode = null;
                try
                {
                    if (!deploymentObject2.isNull("publicationStatus"))
                    {
                        JSONObject publicationStatusObj = deploymentObject2.getJSONObject("publicationStatus");
                        if (!publicationStatusObj.isNull("code"))
                        {
                            devicePlatformCode = publicationStatusObj.getString("code");

                            if ("PUBLICATION_STATUS_PUBLISHED".equals(devicePlatformCode))
                            {
                                projectData.priority = 1;
                            }
                            else if ("PUBLICATION_STATUS_DRAFT".equals(devicePlatformCode))
                            {

                                projectData.priority = 2;
                            }
                            else if ("PUBLICATION_STATUS_REVIEW".equals(devicePlatformCode))
                            {

                                projectData.priority = 3;
                            }
                        }

                    }
                }
                catch (Exception e)
                {
                }
            }
            catch(Exception e)
            {
                // Logs and moves on, so one malformed deployment does not stop the rest.
                Log.e(LOG_TAG, "Per deployment parse error " + e.getMessage());
            }
        }
    }
    /**
     * Chooses the language the same way as the collection parser, except that unlisted deployments
     * are skipped in the first pass while filtering is on. It then builds one LcResourceInfo per
     * branch, and finally applies title prefixes, hosting platform and video URLs from the Android
     * deployments in the chosen language. It serves both branching and standalone projects.
     */
    private void parseBranchingDeployments(Context context, JSONObject obj,
                                          LcProjectInfo projectData,
                                          boolean encryption, int projectPosition,
                                          boolean checkListingStatus,
                                          String vimeo_token, boolean get_all, ArrayList<String> subtitles, String target_language, boolean noFiltering) {
        JSONArray deployments = null;
        try
        {
            deployments = (JSONArray) obj.getJSONArray("branchingDeployments");
        }
        catch (Exception e)
        {
        }

        if (deployments == null)
        {
            return;
        }

        boolean has_listed_lang   = false;
        boolean default_lang_is_draft  = false;
        boolean target_lang_found = false;

        String lang = null;
        JSONObject deploymentObject = null;

        /////////////////////////////////////////////////////////////////////////////////////////////////////
        // First check if listed in the target language
        String languageString = "";
        for (int i = 0; i < deployments.length(); i++)
        {
            deploymentObject = null;
            try
            {
                deploymentObject = (JSONObject) deployments.getJSONObject(i);

                if (!isAndroidDeployment(deploymentObject))
                    continue; // Skip deployment if it is not for android

                // Unless noFiltering is set, an unlisted deployment is skipped before its language
                // is recorded. It then neither counts as listed nor enters availableLang. A
                // missing key counts as listed.
                if (!noFiltering)
                {
                    try
                    {
                        if (!deploymentObject.getBoolean("listed"))
                            continue;
                    }
                    catch (Exception e)
                    {
                    }
                }

                try
                {
                    if (!deploymentObject.isNull("language"))
                    {
                        lang = deploymentObject.getString("language");
                        try
                        {
                            LcProjectInfo.availableLang.add(lang);
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    else
                    {
                        lang = null;
                    }
                }
                catch (Exception e)
                {
                    lang = null;
                }

                int publicationStatus = -1;
                try
                {
                    if (!deploymentObject.isNull("publicationStatus"))
                    {
                        JSONObject publicationStatusObj = deploymentObject.getJSONObject("publicationStatus");
                        if (!publicationStatusObj.isNull("code"))
                        {
                            String statusCode = publicationStatusObj.getString("code");

                            if ("PUBLICATION_STATUS_PUBLISHED".equals(statusCode))
                            {
                                publicationStatus = 1;
                            }
                            else if ("PUBLICATION_STATUS_DRAFT".equals(statusCode))
                            {
                                publicationStatus = 2;
                            }
                            else if ("PUBLICATION_STATUS_REVIEW".equals(statusCode))
                            {
                                publicationStatus = 3;
                            }
                        }

                    }
                }
                catch (Exception e)
                {
                    publicationStatus = -1;
                }
                // skip draft deployments unless get_all is set
                if (!get_all && publicationStatus == 2)
                {
                    if (lang.equals(projectData.languageDefault))
                    {
                        default_lang_is_draft = true;
                    }
                    continue;
                }
                // Store language in languageString
                try
                {
                    if (languageString.equals(""))
                    {
                        languageString = lang;
                    }
                    else
                    {
                        languageString = languageString + " " + lang;
                    }

                    // As in the collection parser, a match fixes lang for the later passes and
                    // stops adding languages.
                    if (target_language.equals(lang))
                    {
                        has_listed_lang = true;
                        target_lang_found = true;
                        break;
                    }
                }
                catch (Exception e)
                {
                }
                has_listed_lang = true;
            }
            catch (Exception e)
            {
                continue;
            }
        }
        // lang only keeps a value when the target language was found
        if (!target_lang_found)
        {
            lang = null;
        }
        projectData.languages = languageString;
        // Applies the same drop rule as the collection parser. Any skipped deployment, unlisted or
        // draft, can leave has_listed_lang false.
        if (!has_listed_lang && !checkListingStatus)
        {
            projectData.id = null;
            return;
        }
        // With no target-language match, the default language is used, with "en" when it is empty.
        // If the default-language deployment is a draft that was skipped, the project is dropped
        // by clearing its id, unless checkListingStatus is set.
        if (lang == null)
        {
            if (default_lang_is_draft && !checkListingStatus)
            {
                projectData.id = null;
                return;
            }
            else
            {
                lang = projectData.languageDefault;
                if (lang.isEmpty())
                {
                    lang = "en";
                }
            }
        }
        //////////////////////////////////// Collect branch videos
        int videoLength = 0;
        // Branch collection does not depend on the language chosen above: every branch with a
        // non-empty uuid becomes an entry, whatever the deployments say. videoLength sums the
        // integer "length" of each collected branch, and a branch without it adds nothing.
        try
        {
            JSONArray branchings = (JSONArray) obj.getJSONArray("branches");
            for (int i = 0; i < branchings.length(); i++)
            {
                JSONObject branchingObject = branchings.getJSONObject(i);
                String uuid = null;
                try
                {
                    if (!branchingObject.isNull("uuid"))
                        uuid = branchingObject.getString("uuid");
                }
                catch (Exception e)
                {
                }

                LcResourceInfo tmpVideo = new LcResourceInfo();
                // A branch without a uuid is ignored entirely, including its length. The entry is
                // added to the list before its fields are filled, so if detectBranchType throws,
                // the partly filled entry stays in the list and getMatchingBranch can still find
                // it.
                if (!TextUtils.isEmpty(uuid))
                {
                    tmpVideo.branchId = uuid;
                    projectData.branchVideoInfos.add(tmpVideo);

                    try
                    {
                        if (!branchingObject.isNull("name"))
                            tmpVideo.video_title = branchingObject.getString("name");
                    }
                    catch (Exception e)
                    {
                    }
                    try
                    {
                        // A null is_entry leaves the field at its LcResourceInfo default. Only a
                        // value that cannot be read as a boolean forces true.
                        if (!branchingObject.isNull("is_entry"))
                            tmpVideo.isEntryVideo = branchingObject.getBoolean("is_entry");
                    }
                    catch (Exception e)
                    {
                        tmpVideo.isEntryVideo = true;
                    }

                    // Branch entries are never still menus here. Their still-menu locations are
                    // set to empty strings rather than left as they were.
                    tmpVideo.isStillMenu = false;
                    tmpVideo.still_menu_background_location = "";
                    tmpVideo.still_menu_sound_location = "";


                    // Example: a base ending in "/projects/", project id "p1" and uuid "b1" give
                    // "<base>p1/data/b1/xml/video.xml" and "<base>p1/data/b1/assets/".
                    // projectData.id must already be set; it comes from parseProjectObject or
                    // parseProjectList.
                    tmpVideo.xml_location = projectsBaseUrl + projectData.id + "/data/" + uuid + "/xml/video.xml";
                    tmpVideo.assets_folder = projectsBaseUrl + projectData.id + "/data/" + uuid + "/assets/";

                    // set subtitle
                    try
                    {
                        // Example: with subtitles [en, fr], target fr gives
                        // "<base>p1/data/b1/subtitles/subtitle_fr.srt". Target de with
                        // languageDefault en gives subtitle_en.srt. If neither language is in the
                        // list, subtitle_location is not assigned.
                        if (subtitles.contains(target_language))
                        {
                            tmpVideo.subtitle_location = projectsBaseUrl + projectData.id + "/data/" + uuid + "/subtitles/subtitle_" + target_language + ".srt";
                        }
                        else
                        {
                            if (subtitles.contains(projectData.languageDefault))
                            {
                                tmpVideo.subtitle_location = projectsBaseUrl + projectData.id + "/data/" + uuid + "/subtitles/subtitle_" + projectData.languageDefault + ".srt";
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e(LOG_TAG, "parse subtitle error: " + e.getMessage());
                    }

                    try
                    {
                        // Summed in whatever unit "length" carries and later passed to
                        // SdkUtil.formatTime.
                        videoLength += branchingObject.getInt("length");
                    }
                    catch (Exception e)
                    {
                    }

                    try
                    {
                        // Set video meta_data, only for standalone app
                        if (projectData.sortOrder == 3)
                        {
                            // meta_data holds JSON encoded inside a string, so it is parsed a
                            // second time. The mode is compared lowercased, and stereo true
                            // selects the _TB constant of the matching mode. Any other mode or a
                            // missing key leaves videoProjectionType unchanged.
                            String videoMetaString = branchingObject.getString("meta_data");
                            JSONObject videoMetaData = new JSONObject(videoMetaString);
                            JSONObject video_projection = videoMetaData.getJSONObject("projection");
                            String projection_mode = video_projection.getString("mode");
                            boolean projection_stereo = video_projection.getBoolean("stereo");

                            if (projection_mode.toLowerCase().equals("projection_360"))
                            {
                                if (projection_stereo)
                                {
                                    tmpVideo.videoProjectionType = LiquidCinemaConst.LC_VIDEO_PROJECTION_TYPE_360_TB;
                                }
                                else
                                {
                                    tmpVideo.videoProjectionType =LiquidCinemaConst.LC_VIDEO_PROJECTION_TYPE_360;
                                }

                            }
                            else if (projection_mode.toLowerCase().equals("projection_flat"))
                            {
                                if (projection_stereo)
                                {
                                    tmpVideo.videoProjectionType =LiquidCinemaConst.LC_VIDEO_PROJECTION_TYPE_FLAT_TB;
                                }
                                else
                                {
                                    tmpVideo.videoProjectionType =LiquidCinemaConst.LC_VIDEO_PROJECTION_TYPE_FLAT;
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                    }

                    // Parse event
                    try
                    {
                        // Keeps the raw event JSON string. A missing at_data leaves eventJson
                        // unset when detectBranchType runs.
                        tmpVideo.eventJson = branchingObject.getString("at_data");
                    }
                    catch (Exception e)
                    {
                    }

                    // parse event json to define branch type; a failure here stops collecting branches
                    EventHelper.detectBranchType(tmpVideo);
                    Log.e(LOG_TAG, "test xml: " + tmpVideo.xml_location);
                    Log.e(LOG_TAG, "test asset: " + tmpVideo.assets_folder);
                    Log.e(LOG_TAG, "test subtitle: " + tmpVideo.subtitle_location);
                }
            }
            // "+" marks more than one collected branch: three branches totalling 300 give
            // formatTime(300) followed by "+", and a single branch gets no mark. If the loop above
            // throws, this step is skipped and videoLength keeps its previous value.
            String postfix = "";
            if (projectData.branchVideoInfos.size() > 1)
            {
                postfix= "+";
            }
            projectData.videoLength = SdkUtil.formatTime(videoLength) + postfix;
        }
        catch (Exception e)
        {
        }

        //////////////////////////////////// Collect Project data
        for(int i=0; i < deployments.length(); i++)
        {
            try
            {
                // This pass runs like the second collection pass: each Android deployment in the
                // chosen language is applied in order. It also uses the deployment's title and
                // hosting platform to finish the branch entries built above.
                deploymentObject = deployments.getJSONObject(i);

                if (!isAndroidDeployment(deploymentObject))
                    continue; // Skip deployment if it is not for android

                String lang2 = null;
                try
                {
                    if (!deploymentObject.isNull("language"))
                    {
                        lang2 = deploymentObject.getString("language");
                    }
                }
                catch (Exception e)
                {
                    lang2 = null;
                }
                if (!lang.equals(lang2))
                {
                    continue;
                }

                if (!noFiltering)
                {
                    try
                    {
                        // As in the first pass, a missing "listed" key counts as listed. Here,
                        // though, an unlisted match drops the project instead of being skipped.
                        if (!deploymentObject.getBoolean("listed"))
                        {
                            projectData.id = null;
                            break;
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
                // Set title
                String title = null;
                try
                {
                    if (!deploymentObject.isNull("title"))
                    {
                        title = deploymentObject.getString("title");
                        // title stays in a local variable, even when empty, so the branch-title
                        // loop below can prefix with it.
                        if (!TextUtils.isEmpty(lang2) && !TextUtils.isEmpty(title))
                        {
                            projectData.titles = title;
                        }
                    }
                }
                catch (Exception e)
                {
                }
                String devicePlatformCode = null;
                try
                {
                    if (!deploymentObject.isNull("publicationStatus"))
                    {
                        JSONObject publicationStatusObj = deploymentObject.getJSONObject("publicationStatus");
                        if (!publicationStatusObj.isNull("code"))
                        {
                            devicePlatformCode = publicationStatusObj.getString("code");
                            if ("PUBLICATION_STATUS_PUBLISHED".equals(devicePlatformCode))
                            {
                                projectData.priority = 1;
                            }
                            else if ("PUBLICATION_STATUS_DRAFT".equals(devicePlatformCode))
                            {
                                projectData.priority = 2;
                            }
                            else if ("PUBLICATION_STATUS_REVIEW".equals(devicePlatformCode))
                            {
                                projectData.priority = 3;
                            }
                        }

                    }
                }
                catch (Exception e)
                {
                }

                // Set hosting platform
                boolean supportVimeo = false;
                // Only a hosting code of HOSTING_PLATFORM_VIMEO selects the Vimeo path. Any other
                // code, or a missing platform, takes the custom video path.
                try
                {
                    if (!deploymentObject.isNull("hostingPlatform"))
                    {
                        JSONObject hostingPlatformObj = deploymentObject.getJSONObject("hostingPlatform");
                        if (!hostingPlatformObj.isNull("code"))
                        {
                            String devicePlatformStr = hostingPlatformObj.getString("code");
                            supportVimeo = ("HOSTING_PLATFORM_VIMEO".equals(devicePlatformStr));

                        }

                    }
                }
                catch (Exception e)
                {
                }

                // Prefix each branch title with the deployment title
                for (int j = 0; j < projectData.branchVideoInfos.size(); j++)
                {
                    try
                    {
                        LcResourceInfo tmpVideo = projectData.branchVideoInfos.get(j);
                        String video_title = tmpVideo.video_title;
                        // Example: deployment title "Tour" and branch name "Intro" give "Tour -
                        // Intro". Title "Tour" with no branch name gives "Tour". No title keeps
                        // "Intro", and neither gives "".
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(video_title))
                        {
                            video_title = title + " - " + video_title;
                        }
                        else if (!TextUtils.isEmpty(title))
                        {
                            video_title = title;
                        }
                        else if (TextUtils.isEmpty(video_title))
                        {
                            video_title = "";
                        }
                        tmpVideo.video_title = video_title;
                    }
                    catch (Exception e)
                    {
                        Log.e(LOG_TAG, "Per branch parse error " + e.getMessage());
                    }
                }

                if (supportVimeo)
                {
                    // The project is marked as Vimeo-hosted as soon as any matching deployment
                    // uses Vimeo.
                    projectData.type = "vimeo";

                    try
                    {
                        String id = null;
                        try
                        {
                            // A project-level vimeo_token replaces the parameter, so the argument
                            // applies only when the project carries none.
                            if (!obj.isNull("vimeo_token"))
                            {
                                vimeo_token = obj.getString("vimeo_token");
                            }
                        }
                        catch (Exception e)
                        {
                        }
                        // Each Vimeo video is tied to a branch by branch_id. Entries with no id,
                        // or with an id that is not among the collected branches, are skipped.
                        if (!deploymentObject.isNull("vimeoVideos"))
                        {
                            JSONArray videoFiles = deploymentObject.getJSONArray("vimeoVideos");

                            int durationInt = 0;
                            for (int j = 0; j < videoFiles.length(); j ++)
                            {
                                // Set property default
                                boolean timeCodeIsVisual = false;

                                JSONObject videoObj = videoFiles.getJSONObject(j);
                                id = null;

                                String tmpBranchId = null;
                                try
                                {
                                    if (!videoObj.isNull("branch_id"))
                                        tmpBranchId = videoObj.getString("branch_id");
                                }
                                catch (Exception e)
                                {
                                }
                                if (TextUtils.isEmpty(tmpBranchId))
                                    continue;

                                LcResourceInfo branchObj = getMatchingBranch(projectData, tmpBranchId);
                                if (branchObj == null)
                                    continue;

                                try
                                {
                                    // Get timecode is visual
                                    if (!videoObj.isNull("visual_timecode"))
                                        timeCodeIsVisual = videoObj.getBoolean("visual_timecode");
                                }
                                catch (Exception e)
                                {
                                }
                                try
                                {
                                    if (!videoObj.isNull("vimeo_id"))
                                        id = videoObj.getString("vimeo_id");
                                }
                                catch (Exception e)
                                {
                                }
                                // Without a Context, no request is made and nothing is added to
                                // the duration, so the total can be zero. The duration is read
                                // from branchObj right after vimeoGetData returns, and the call
                                // receives the chosen deployment language lang, not the subtitle
                                // target.
                                if (context != null)
                                {
                                    vimeoPresenter.vimeoGetData(context, id, lang, encryption, projectData, timeCodeIsVisual, vimeo_token, checkListingStatus, branchObj, projectPosition);
                                    durationInt += branchObj.video_duration;
                                }
                            }

                            String postfix = "";
                            if (projectData.branchVideoInfos.size() > 1)
                            {
                                postfix= "+";
                            }
                            // Replaces the length computed from the branches' "length" keys with
                            // the sum of the Vimeo durations, using the same "+" rule for more
                            // than one branch.
                            projectData.videoLength = SdkUtil.formatTime(durationInt) + postfix;

                        }
                    }
                    catch (Exception e)
                    {
                        Log.e(LOG_TAG, "Parse Vimeo JSON error: " + e.getMessage());
                    }

                }
                else
                {
                    ///////////custom video handler//////////////////////
                    try
                    {
                        // Each custom video fills one URL slot on its branch, chosen by access
                        // type, encoding and resolution. Entries are matched to branches by
                        // branch_id, just as the Vimeo videos are.
                        if (!deploymentObject.isNull("customVideos"))
                        {
                            JSONArray customVideos = (JSONArray) deploymentObject.getJSONArray("customVideos");

                            for (int i2 = 0; i2 < customVideos.length(); i2++)
                            {
                                JSONObject customVideoObject = customVideos.getJSONObject(i2);
                                String branch_id = null;
                                String accessType = null;
                                String resolution = null;
                                String encoding = null;
                                String url = null;
                                // -1 marks a size that is missing or not a plain integer. The
                                // value is read as text and parsed, so a numeric JSON value such
                                // as 1234 works, but one written with a fraction or exponent stays
                                // -1.
                                long filesize = -1;
                                boolean timeCodeIsVisual = false;

                                try
                                {
                                    if (!customVideoObject.isNull("branch_id"))
                                         branch_id = customVideoObject.getString("branch_id");
                                }
                                catch (Exception e)
                                {
                                }
                                if (TextUtils.isEmpty(branch_id))
                                    continue;
                                LcResourceInfo branchObj = getMatchingBranch(projectData, branch_id);
                                if (branchObj == null)
                                    continue;


                                try
                                {
                                    if (!customVideoObject.isNull("accessType"))
                                    {
                                        if (!customVideoObject.getJSONObject("accessType").isNull("code"))
                                        {
                                            accessType = customVideoObject.getJSONObject("accessType").getString("code");
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                }

                                try
                                {
                                    if (!customVideoObject.isNull("resolution"))
                                    {
                                        if (!customVideoObject.getJSONObject("resolution").isNull("code"))
                                        {
                                            resolution = customVideoObject.getJSONObject("resolution").getString("code");
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                }

                                try
                                {
                                    if (!customVideoObject.isNull("encoding"))
                                    {
                                        if (!customVideoObject.getJSONObject("encoding").isNull("code"))
                                        {
                                            encoding = customVideoObject.getJSONObject("encoding").getString("code");
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                }

                                try
                                {
                                    if (!customVideoObject.isNull("url"))
                                        url = customVideoObject.getString("url");
                                }
                                catch (Exception e)
                                {
                                }

                                try
                                {
                                    if (!customVideoObject.isNull("filesize"))
                                        filesize = Long.parseLong(customVideoObject.getString("filesize"));
                                }
                                catch (Exception e)
                                {
                                }
                                try
                                {
                                    if (!customVideoObject.isNull("visual_timecode"))
                                        timeCodeIsVisual = customVideoObject.getBoolean("visual_timecode");
                                }
                                catch (Exception e)
                                {
                                }

                                // All four values are required; an entry that lacks any of them is
                                // skipped whole.
                                if (TextUtils.isEmpty(accessType) || TextUtils.isEmpty(resolution) || TextUtils.isEmpty(encoding)
                                        || TextUtils.isEmpty(url))
                                {
                                    continue;
                                }

                                // Routing: ACCESS_TYPE_DOWNLOAD fills download slots and any other
                                // access type fills stream slots. VIDEO_ENCODING_H264 fills the
                                // plain slots and any other encoding the H265 slots.
                                // VIDEO_RESOLUTION_1080P maps to the 2k fields and
                                // VIDEO_RESOLUTION_4K to the 4k fields; other resolutions are
                                // ignored. For example, download, H264 and 4K set
                                // video_download_4k, its timecode flag and its filesize.
                                if (accessType.equals("ACCESS_TYPE_DOWNLOAD"))
                                {
                                    if (encoding.equals("VIDEO_ENCODING_H264"))
                                    {
                                        if (resolution.equals("VIDEO_RESOLUTION_1080P"))
                                        {
                                            branchObj.video_download_2k = url;
                                            branchObj.video_download_2kIsTimeCode = timeCodeIsVisual;
                                            branchObj.video_download_2k_filesize = filesize;
                                        }
                                        else if (resolution.equals("VIDEO_RESOLUTION_4K"))
                                        {
                                            branchObj.video_download_4k = url;
                                            branchObj.video_download_4kIsTimeCode = timeCodeIsVisual;
                                            branchObj.video_download_4k_filesize = filesize;
                                        }
                                    }
                                    else
                                    {
                                        if (resolution.equals("VIDEO_RESOLUTION_1080P"))
                                        {
                                            branchObj.video_download_2kH265 = url;
                                            branchObj.video_download_2kIsTimeCodeH265 = timeCodeIsVisual;
                                            branchObj.video_download_2kH265_filesize = filesize;
                                        }
                                        else if (resolution.equals("VIDEO_RESOLUTION_4K"))
                                        {
                                            branchObj.video_download_4kH265 = url;
                                            branchObj.video_download_4kIsTimeCodeH265 = timeCodeIsVisual;
                                            branchObj.video_download_4kH265_filesize = filesize;
                                        }
                                    }
                                }
                                else
                                {
                                    // Stream slots store no file size. A later entry for the same
                                    // slot overwrites the earlier one.
                                    if (encoding.equals("VIDEO_ENCODING_H264"))
                                    {
                                        if (resolution.equals("VIDEO_RESOLUTION_1080P"))
                                        {
                                            branchObj.video_stream_2k = url;
                                            branchObj.video_stream_2kIsTimeCode = timeCodeIsVisual;
                                        }
                                        else if (resolution.equals("VIDEO_RESOLUTION_4K"))
                                        {
                                            branchObj.video_stream_4k = url;
                                            branchObj.video_stream_4kIsTimeCode = timeCodeIsVisual;
                                        }
                                    }
                                    else
                                    {
                                        if (resolution.equals("VIDEO_RESOLUTION_1080P"))
                                        {
                                            branchObj.video_stream_2kH265 = url;
                                            branchObj.video_stream_2kIsTimeCodeH265 = timeCodeIsVisual;
                                        }
                                        else if (resolution.equals("VIDEO_RESOLUTION_4K"))
                                        {
                                            branchObj.video_stream_4kH265 = url;
                                            branchObj.video_stream_4kIsTimeCodeH265 = timeCodeIsVisual;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
            catch(Exception e)
            {
                Log.e(LOG_TAG, "Per deployment parse error " + e.getMessage());
            }
        }
        // Reached only by paths that pass the drop tests. The early returns above leave useHeatmap
        // as it was.
        projectData.useHeatmap = false;
    }

    /**
     * Scans in order and returns the first branch whose branchId equals searchId, or null if none
     * does. A branch with a null id throws on equals; the error is logged and the scan continues.
     */
    private static LcResourceInfo getMatchingBranch(LcProjectInfo projectData, String searchId)
    {
        for (int i = 0; i < projectData.branchVideoInfos.size(); i++)
        {
            try
            {
                LcResourceInfo tmpBranch = projectData.branchVideoInfos.get(i);
                if (tmpBranch.branchId.equals(searchId))
                {
                    return tmpBranch;
                }
            }
            catch (Exception e)
            {
                Log.e(LOG_TAG, "getMatchingBranch() " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Returns true only when devicePlatform.code is exactly DEVICE_PLATFORM_ANDROID. A missing,
     * null or malformed platform counts as non-Android, so every pass skips such deployments.
     */
    private static boolean isAndroidDeployment(JSONObject deploymentObject)
    {
        try
        {
            if (!deploymentObject.isNull("devicePlatform"))
            {
                JSONObject deploymentPlatformObj = deploymentObject.getJSONObject("devicePlatform");
                if (!deploymentPlatformObj.isNull("code"))
                {
                    String devicePlatform = deploymentPlatformObj.getString("code");
                    return devicePlatform.equals("DEVICE_PLATFORM_ANDROID");
                }
            }
        }
        catch (Exception e)
        {
        }
        return false;
    }

    /**
     * Downloads one project JSON with a GET on the calling thread and returns its branches. It
     * returns null for a null URL, an absent stream or an empty body, and the branch list on
     * success. After a failure it returns an empty list and sets PARSE_JSON_ERROR_CODE to -7 for
     * invalid JSON or -3 for any other error.
     */
    public static ArrayList<LcResourceInfo> fetchProjectBranches(Context context, String jsonUrl, String targetLanguage)
    {
        URL url = null;
        HttpURLConnection con = null;
        ArrayList<LcResourceInfo> projectBranches = new ArrayList<LcResourceInfo>();

        if (jsonUrl == null)
        {
            return null;
        }
        else
        {
            BufferedReader reader = null;
            try
            {
                url = new URL(jsonUrl);

                // Create connection
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                con.connect();

                // Create a new InputStream and get the response
                InputStream is = con.getInputStream();


                // Each line is re-terminated with "\n", so the text passed on ends with a newline,
                // which the JSON parser accepts.
                StringBuffer buffer = new StringBuffer();
                if (is != null)
                {
                    reader = new BufferedReader(new InputStreamReader(is));
                    String line;


                    while ((line = reader.readLine()) != null)
                    {
                        buffer.append(line + "\n");
                    }

                    // An empty body returns null without touching json_id or the error code.
                    if (buffer.length() != 0)
                    {
                        String jsonString = buffer.toString();

                        LcProjectInfo tmpProjectInfo = new LcProjectInfo();
                        ProjectJsonParser parser = new ProjectJsonParser(new NoOpVimeoView());

                        String teamUrl = String.format("http://cms.example/storage/teams/%1$s/projects/", ConstantLc.JSON_CMS_TEAM);
                        String cmsToken = ConstantLc.JSON_CMS_TOKEN;
                        String apiToken = "api_token=";

                        String publishedBranching = "http://cms.example/api/published/branching/";
                        String publishedCollections = "http://cms.example/api/published/collections/";
                        String branches = "http://cms.example/api/branching/";
                        String collections = "http://cms.example/api/collections/";

                        // These assignments must come before parsing, because projectsBaseUrl is
                        // concatenated into every branch path. The list URL bases and token are
                        // only read by parseProjectList.
                        parser.projectsBaseUrl = teamUrl;
                        parser.publishedBranchingUrl = publishedBranching;
                        parser.branchingUrl = branches;
                        parser.publishedCollectionsUrl = publishedCollections;
                        parser.collectionsUrl = collections;
                        parser.token = cmsToken;
                        parser.tokenParam = apiToken;
                        // Installs a fresh VimeoHandler bound to this parser before parsing,
                        // replacing the one the constructor created.
                        parser.vimeoPresenter = new VimeoHandler(parser);

                        // Encryption is on, the position is -1 and checkListingStatus is false, so
                        // the listing and language filters apply. The null goes to vimeo_token and
                        // targetLanguage goes to target_language, which is the order the signature
                        // takes.
                        parser.parseProjectJson(context, jsonString, tmpProjectInfo, true, -1, false,
                                null, targetLanguage, false, false);

                        // json_id records the parsed id, or null when the filters dropped the
                        // project; the branches are returned in either case. The cast requires
                        // branchVideoInfos to be an ArrayList at runtime. Otherwise the generic
                        // handler returns the empty list with -3.
                        json_id = tmpProjectInfo.id;
                        projectBranches = (ArrayList<LcResourceInfo>) tmpProjectInfo.branchVideoInfos;
                        return projectBranches;
                    }
                    else
                    {
                        return null;
                    }
                }
                else
                {
                    return null;
                }
            }
            catch (IOException e)
            {
                // The returned list is the empty one created on entry. An empty list therefore
                // signals a failure, while null signals that there was nothing to parse.
                Log.e(LOG_TAG, "Error ", e);
                ProjectTypes.PARSE_JSON_ERROR_CODE = -3;
                return projectBranches;
            }
            catch(JSONException e)
            {
                ProjectTypes.PARSE_JSON_ERROR_CODE = -7;
                Log.e(LOG_TAG, e.getMessage(), e);
                e.printStackTrace();
                return projectBranches;
            }
            catch(Exception e)
            {
                Log.e(LOG_TAG, "Error ", e);
                ProjectTypes.PARSE_JSON_ERROR_CODE = -3;
                return projectBranches;
            }
            finally
            {
                // Disconnect
                if (con != null)
                {
                    // The finally block runs on every return, including the successful one, so the
                    // connection is released and the reader closed after parsing.
                    con.disconnect();
                }
                // Close Stream
                if (reader != null)
                {
                    try
                    {
                        reader.close();
                    }
                    catch (IOException e)
                    {
                        Log.e(LOG_TAG, "Error closing stream", e);
                    }
                }
            }
        }


    }

    /**
     * Malformed text throws here, straight to the caller. connectionMode is passed on as
     * parseProjectList's get_all, which chooses data.items over data and decides which of the two
     * weight reads happens.
     */
    @Override
    public ArrayList<LcProjectInfo> parseListJson(Context context,
                                                  String jsonString, boolean encryption,
                                               String targetLanguage, boolean get_available_language,
                                                  boolean connectionMode) throws Exception
    {
        JSONObject obj = new JSONObject(jsonString);

        return parseProjectList(context, obj, encryption, targetLanguage, get_available_language, connectionMode);
    }

    /** Parses the JSON list of projects. This is different from getting the details/contents of a project.
     * @param get_all if true, the projects are read from data.items instead of data
     */
    private ArrayList<LcProjectInfo> parseProjectList(Context context, JSONObject obj, boolean encryption, String targetLanguage, boolean get_available_language, boolean get_all) throws Exception
    {
        ArrayList<LcProjectInfo> mProjectList = new ArrayList<>();
        try
        {
            JSONArray contentArray = null;
            // Example: get_all true expects {"data":{"items":[...]}} and false expects
            // {"data":[...]}. The wrong shape throws, is logged by the outer catch, and yields an
            // empty list.
            if(get_all)
            {
                JSONObject dataObj = obj.getJSONObject("data");
                contentArray = dataObj.getJSONArray("items");
            }
            else
            {
                contentArray = obj.getJSONArray("data");;
            }
            for (int i=0; i < contentArray.length(); i++)
            {
                JSONObject json = contentArray.getJSONObject(i);
                String uuid = null;
                try
                {
                    uuid = json.getString("uuid");
                }
                catch (Exception e)
                {
                }

                // Items with listed false are skipped, and a missing listed key counts as listed.
                // This is the list-level flag, separate from the per-deployment flags checked
                // later.
                try
                {
                    boolean isListed = json.getBoolean("listed");
                    if (!isListed)
                    {
                        continue;
                    }
                }
                catch (Exception e)
                {
                }
                // Items without a uuid are skipped. The id is set before parseProjectObject runs,
                // so that method's id-and-name block does nothing here.
                if (!TextUtils.isEmpty(uuid))
                {
                    LcProjectInfo tmpProjectData = new LcProjectInfo();
                    tmpProjectData.id = uuid;
                    try
                    {
                        tmpProjectData.projectName = json.getString("name");
                    }
                    catch (Exception e)
                    {
                    }
                    try
                    {
                        if (get_all)
                        {
                            if (!json.isNull("weight"))
                            {
                                // Weight is read here only for get_all lists; for other lists
                                // parseProjectObject reads it, because get_all is passed there as
                                // noFiltering.
                                tmpProjectData.projectFlags = json.getInt("weight");
                            }
                        }
                    }
                    catch (Exception e)
                    {
                    }
                    try
                    {
                        // The arguments pass null as the project vimeo token and targetLanguage as
                        // target language; get_all is passed in the noFiltering position.
                        parseProjectObject(context, json, tmpProjectData, encryption, 0, false, null, targetLanguage, get_available_language, get_all);

                        // set project url
                        if (!TextUtils.isEmpty(token))
                        {
                            // Example: collection uuid "abc" with a non-empty token gives
                            // collectionsUrl + "abc?" + tokenParam + token. With no token it gives
                            // publishedCollectionsUrl + "abc". Every sortOrder other than 2,
                            // including livestream and unknown types, uses the branching bases.
                            if (tmpProjectData.sortOrder == 2)
                                tmpProjectData.projectUrl = collectionsUrl + uuid + "?" + tokenParam + token;
                            else
                                tmpProjectData.projectUrl = branchingUrl + uuid + "?" + tokenParam + token;
                        }
                        else
                        {
                            if (tmpProjectData.sortOrder == 2)
                                tmpProjectData.projectUrl = publishedCollectionsUrl + uuid;
                            else
                                tmpProjectData.projectUrl = publishedBranchingUrl + uuid;
                        }
                        // Projects dropped by the deployment filters have a null id here and are
                        // left out. Their projectUrl is still built but then discarded.
                        if (!TextUtils.isEmpty(tmpProjectData.id))
                            mProjectList.add(tmpProjectData);

                    }
                    catch (Exception e)
                    {
                        // An exception in this block ends the whole list parse and returns the
                        // projects collected so far. Missing keys handled above only skip a field.
                        Log.e("JsonHandler", "Parse JSON Error:" + e.getMessage());
                        return mProjectList;
                    }
                }

            }

            return mProjectList;
        } catch (Exception e) {
            // Reached when the data array or items list is missing, or when an item is not an
            // object. In that last case the list already holds the earlier items and is returned
            // below.
            Log.e("JsonHandler", "Parse JSON Error:" + e.getMessage());
        }
        return mProjectList;
    }

    /**
     * The VimeoContract.View callbacks for logout and authentication do nothing in this class, so
     * any call to them is dropped without effect.
     */
    @Override
    public void onLogoutUpdate()
    {
    }

    @Override
    public void showVimeoAuthenticationSuccessful(String token)
    {
    }

    @Override
    public void showVimeoAuthenticationFailedMessage()
    {
    }

    @Override
    public void showRequireProAccountMessage(String message)
    {
    }

}
