package com.solberix.emoticon;

import com.solberix.collection.EmoticonLookup;
import com.solberix.collection.EmoticonLookupMap;

import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EmoticonConverter {
    private static EmoticonLookup emoticonMap;
    private static String text = "";

    /**
     * Rewrites each `<img>` in the HTML fragment whose src contains its normalised title. Images
     * found in emoticonMap become the text from emoticonMap.lookup(title); all others are deleted.
     * initEmoticonMap() must run first. Otherwise containsValue throws a NullPointerException, the
     * catch below handles it, and every image is left as it was.
     */
    public static String replaceEmoticonImages(String html) {
        // The static text is overwritten at the start of every call and holds the running result.
        // Every call shares it, so the value returned is whatever it holds when the loop ends.
        text = html;
        // offset is where the next search in the raw html starts. It moves past each match, so
        // several identical tags are found one after another instead of the first one being found
        // again.
        int offset = 0;

        Document doc = Jsoup.parseBodyFragment(html);
        Elements imgsInHtml = doc.select("img");
        for (Element img : imgsInHtml) {
            String title = img.attr("title");
            // Titles are turned into file-style names. For example, "E Mail" becomes "e-mail" and
            // then "E_mail"-style lookups via the switch below, and "Non-potable Water" becomes
            // "non-potable-water".
            title = title.replace(" ", "-");
            // The lower-casing uses the device's default locale, so the result depends on that
            // locale.
            title = title.toLowerCase(Locale.getDefault());

            String src = img.attr("src");
            // Only images whose src contains the hyphenated, lower-cased title are treated as
            // emoticons; all other images stay untouched. This check runs before the switch, so it
            // compares against the title before remapping. With an empty title, contains("") is
            // true and the image is not skipped.
            if (!src.contains(title)) {
                continue;
            }

            // jsoup renders void tags as "<img ... />", the raw HTML has "<img ...>"
            String imgInHtmlText = img.toString().replace(" />", ">");

            // Titles that differ from the names stored in the map
            switch (title) {
                // Each case maps a normalised title to the value stored for it in initEmoticonMap.
                // The values there use "_" instead of "-", and names that start with a digit or
                // clash get a prefix, e.g. "8ball" becomes "ball_8". A title with no case is
                // looked up as it is.
                case "non-potable_water":
                    title = "non_potable_water";
                    break;
                case "e-mail":
                    title = "e_mail";
                    break;
                case "100":
                    title = "numbers_100";
                    break;
                case "new":
                    title = "object_new";
                    break;
                case "1234":
                    title = "numbers_1234";
                    break;
                case "8ball":
                    title = "ball_8";
                    break;
            }

            try {
                // This finds the raw text of this tag in the original html, not in text. Positions
                // in text shift as replacements are made, while html never changes. If jsoup's
                // rendering differs from the raw markup, for example in quoting or attribute
                // order, indexOf returns -1. substring then throws, the catch below handles it,
                // and offset stays put.
                int startIndex = html.indexOf(imgInHtmlText, offset);
                // This is the end of the tag in html; for example, a 40-character tag found at 12
                // ends at 52.
                int endIndex = startIndex + imgInHtmlText.length();

                // Known images become their ":name:" shortcode, unknown ones are dropped
                if (emoticonMap.containsValue(title)) {
                    // String.replace swaps every occurrence of this tag text in text, not just
                    // this one. A later identical tag therefore finds nothing left to replace, and
                    // that replacement does nothing.
                    text = text.replace(html.substring(startIndex, endIndex), (CharSequence) emoticonMap.lookup(title));
                } else {
                    // Images with no entry in the map are removed entirely instead of being kept
                    // as HTML.
                    text = text.replace(html.substring(startIndex, endIndex), "");
                }
                // Moving offset past this tag means a repeated identical tag is matched at its own
                // later position.
                offset = endIndex;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // This is the html with matching images replaced. If there are no images, or none pass the
        // src check, it is the input unchanged.
        return text;
    }

    /**
     * This builds the lookup table once. Later calls find emoticonMap non-null and return without
     * doing anything. Keys are the ":name:" shortcodes and values are the names that titles are
     * compared against in replaceEmoticonImages. A value must equal the title after the
     * space-to-hyphen change, lower-casing and the switch remapping, or that image is deleted
     * instead of converted.
     */
    public static void initEmoticonMap() {
        if (emoticonMap == null) {
            emoticonMap = new EmoticonLookupMap();

            emoticonMap.put(":imp:", "imp");
            emoticonMap.put(":pray:", "pray");
            emoticonMap.put(":cry:", "cry");
            emoticonMap.put(":sob:", "sob");
            emoticonMap.put(":kissing_cat:", "kissing_cat");
            emoticonMap.put(":man:", "man");
            emoticonMap.put(":fire:", "fire");
            emoticonMap.put(":couplekiss:", "couplekiss");
            emoticonMap.put(":persevere:", "persevere");
            emoticonMap.put(":thought_balloon:", "thought_balloon");
            emoticonMap.put(":man_with_gua_pi_mao:", "man_with_gua_pi_mao");
            emoticonMap.put(":smile:", "smile");
            emoticonMap.put(":stuck_out_tongue_winking_eye:", "stuck_out_tongue_winking_eye");
            emoticonMap.put(":fu:", "fu");
            emoticonMap.put(":yellow_heart:", "yellow_heart");
            emoticonMap.put(":baby:", "baby");
            emoticonMap.put(":lips:", "lips");
            emoticonMap.put(":smirk:", "smirk");
            emoticonMap.put(":crying_cat_face:", "crying_cat_face");
            emoticonMap.put(":skull:", "skull");
            emoticonMap.put(":japanese_goblin:", "japanese_goblin");
            emoticonMap.put(":point_up_2:", "point_up_2");
            emoticonMap.put(":open_hands:", "open_hands");
            emoticonMap.put(":dizzy:", "dizzy");
            emoticonMap.put(":walking:", "walking");
            emoticonMap.put(":laughing:", "laughing");
            emoticonMap.put(":blush:", "blush");
            emoticonMap.put(":smiley_cat:", "smiley_cat");
            emoticonMap.put(":hushed:", "hushed");
            emoticonMap.put(":dancers:", "dancers");
            emoticonMap.put(":speak_no_evil:", "speak_no_evil");
            emoticonMap.put(":massage:", "massage");
            emoticonMap.put(":hear_no_evil:", "hear_no_evil");
            emoticonMap.put(":smile_cat:", "smile_cat");
            emoticonMap.put(":heartpulse:", "heartpulse");
            emoticonMap.put(":kissing_closed_eyes:", "kissing_closed_eyes");
            emoticonMap.put(":construction_worker:", "construction_worker");
            emoticonMap.put(":innocent:", "innocent");
            emoticonMap.put(":finnadie:", "finnadie");
            emoticonMap.put(":guardsman:", "guardsman");
            emoticonMap.put(":thumbsdown:", "thumbsdown");
            emoticonMap.put(":no_mouth:", "no_mouth");
            emoticonMap.put(":mask:", "mask");
            emoticonMap.put(":rage4:", "rage4");
            emoticonMap.put(":thumbsup:", "thumbsup");
            emoticonMap.put(":older_woman:", "older_woman");
            emoticonMap.put(":grinning:", "grinning");
            emoticonMap.put(":relaxed:", "relaxed");
            emoticonMap.put(":fearful:", "fearful");
            emoticonMap.put(":boy:", "boy");
            emoticonMap.put(":weary:", "weary");
            emoticonMap.put(":couple:", "couple");
            emoticonMap.put(":raised_hands:", "raised_hands");
            emoticonMap.put(":dizzy_face:", "dizzy_face");
            emoticonMap.put(":pensive:", "pensive");
            emoticonMap.put(":bowtie:", "bowtie");
            emoticonMap.put(":see_no_evil:", "see_no_evil");
            emoticonMap.put(":rage3:", "rage3");
            emoticonMap.put(":point_right:", "point_right");
            emoticonMap.put(":bust_in_silhouette:", "bust_in_silhouette");
            emoticonMap.put(":worried:", "worried");
            emoticonMap.put(":kissing_smiling_eyes:", "kissing_smiling_eyes");
            emoticonMap.put(":anguished:", "anguished");
            emoticonMap.put(":raising_hand:", "raising_hand");
            emoticonMap.put(":hurtrealbad:", "hurtrealbad");
            emoticonMap.put(":busts_in_silhouette:", "busts_in_silhouette");
            emoticonMap.put(":v:", "v");
            emoticonMap.put(":fist:", "fist");
            emoticonMap.put(":no_good:", "no_good");
            emoticonMap.put(":triumph:", "triumph");
            emoticonMap.put(":notes:", "notes");
            emoticonMap.put(":cop:", "cop");
            emoticonMap.put(":shit:", "shit");
            emoticonMap.put(":star:", "star");
            emoticonMap.put(":alien:", "alien");
            emoticonMap.put(":joy:", "joy");
            emoticonMap.put(":rage2:", "rage2");
            emoticonMap.put(":smiling_imp:", "smiling_imp");
            emoticonMap.put(":stuck_out_tongue:", "stuck_out_tongue");
            emoticonMap.put(":girl:", "girl");
            emoticonMap.put(":running:", "running");
            emoticonMap.put(":angry:", "angry");
            emoticonMap.put(":hand:", "hand");
            emoticonMap.put(":anger:", "anger");
            emoticonMap.put(":scream:", "scream");
            emoticonMap.put(":stuck_out_tongue_closed_eyes:", "stuck_out_tongue_closed_eyes");
            emoticonMap.put(":dash:", "dash");
            emoticonMap.put(":droplet:", "droplet");
            emoticonMap.put(":heart:", "heart");
            emoticonMap.put(":sunglasses:", "sunglasses");
            emoticonMap.put(":sleeping:", "sleeping");
            emoticonMap.put(":goberserk:", "goberserk");
            emoticonMap.put(":couple_with_heart:", "couple_with_heart");
            emoticonMap.put(":collision:", "collision");
            emoticonMap.put(":tired_face:", "tired_face");
            emoticonMap.put(":person_frowning:", "person_frowning");
            emoticonMap.put(":older_man:", "older_man");
            emoticonMap.put(":confounded:", "confounded");
            emoticonMap.put(":suspect:", "suspect");
            emoticonMap.put(":point_up:", "point_up");
            emoticonMap.put(":person_with_blond_hair:", "person_with_blond_hair");
            emoticonMap.put(":feelsgood:", "feelsgood");
            emoticonMap.put(":sparkles:", "sparkles");
            emoticonMap.put(":grin:", "grin");
            emoticonMap.put(":sweat:", "sweat");
            emoticonMap.put(":broken_heart:", "broken_heart");
            emoticonMap.put(":rage1:", "rage1");
            emoticonMap.put(":smirk_cat:", "smirk_cat");
            emoticonMap.put(":grey_question:", "grey_question");
            emoticonMap.put(":joy_cat:", "joy_cat");
            emoticonMap.put(":relieved:", "relieved");
            emoticonMap.put(":ok_hand:", "ok_hand");
            emoticonMap.put(":two_hearts:", "two_hearts");
            emoticonMap.put(":sparkling_heart:", "sparkling_heart");
            emoticonMap.put(":neutral_face:", "neutral_face");
            emoticonMap.put(":eyes:", "eyes");
            emoticonMap.put(":confused:", "confused");
            emoticonMap.put(":princess:", "princess");
            emoticonMap.put(":angel:", "angel");
            emoticonMap.put(":runner:", "runner");
            emoticonMap.put(":star2:", "star2");
            emoticonMap.put(":punch:", "punch");
            emoticonMap.put(":sleepy:", "sleepy");
            emoticonMap.put(":heartbeat:", "heartbeat");
            emoticonMap.put(":japanese_ogre:", "japanese_ogre");
            emoticonMap.put(":wink:", "wink");
            emoticonMap.put(":feet:", "feet");
            emoticonMap.put(":disappointed_relieved:", "disappointed_relieved");
            emoticonMap.put(":point_down:", "point_down");
            emoticonMap.put(":zzz:", "zzz");
            emoticonMap.put(":grey_exclamation:", "grey_exclamation");
            emoticonMap.put(":flushed:", "flushed");
            emoticonMap.put(":disappointed:", "disappointed");
            emoticonMap.put(":rage:", "rage");
            emoticonMap.put(":kiss:", "kiss");
            emoticonMap.put(":heart_eyes:", "heart_eyes");
            emoticonMap.put(":two_men_holding_hands:", "two_men_holding_hands");
            emoticonMap.put(":question:", "question");
            emoticonMap.put(":kissing:", "kissing");
            emoticonMap.put(":nose:", "nose");
            emoticonMap.put(":pouting_cat:", "pouting_cat");
            emoticonMap.put(":exclamation:", "exclamation");
            emoticonMap.put(":revolving_hearts:", "revolving_hearts");
            emoticonMap.put(":smiley:", "smiley");
            emoticonMap.put(":blue_heart:", "blue_heart");
            emoticonMap.put(":godmode:", "godmode");
            emoticonMap.put(":satisfied:", "satisfied");
            emoticonMap.put(":person_with_pouting_face:", "person_with_pouting_face");
            emoticonMap.put(":clap:", "clap");
            emoticonMap.put(":metal:", "metal");
            emoticonMap.put(":love_letter:", "love_letter");
            emoticonMap.put(":dancer:", "dancer");
            emoticonMap.put(":expressionless:", "expressionless");
            emoticonMap.put(":family:", "family");
            emoticonMap.put(":cold_sweat:", "cold_sweat");
            emoticonMap.put(":scream_cat:", "scream_cat");
            emoticonMap.put(":musical_note:", "musical_note");
            emoticonMap.put(":woman:", "woman");
            emoticonMap.put(":bow:", "bow");
            emoticonMap.put(":wave:", "wave");
            emoticonMap.put(":tongue:", "tongue");
            emoticonMap.put(":purple_heart:", "purple_heart");
            emoticonMap.put(":haircut:", "haircut");
            emoticonMap.put(":muscle:", "muscle");
            emoticonMap.put(":open_mouth:", "open_mouth");
            emoticonMap.put(":raised_hand:", "raised_hand");
            emoticonMap.put(":bride_with_veil:", "bride_with_veil");
            emoticonMap.put(":ear:", "ear");
            emoticonMap.put(":nail_care:", "nail_care");
            emoticonMap.put(":grimacing:", "grimacing");
            emoticonMap.put(":yum:", "yum");
            emoticonMap.put(":sweat_drops:", "sweat_drops");
            emoticonMap.put(":man_with_turban:", "man_with_turban");
            emoticonMap.put(":ok_woman:", "ok_woman");
            emoticonMap.put(":speech_balloon:", "speech_balloon");
            emoticonMap.put(":trollface:", "trollface");
            emoticonMap.put(":heart_eyes_cat:", "heart_eyes_cat");
            emoticonMap.put(":cupid:", "cupid");
            emoticonMap.put(":green_heart:", "green_heart");
            emoticonMap.put(":astonished:", "astonished");
            emoticonMap.put(":information_desk_person:", "information_desk_person");
            emoticonMap.put(":kissing_heart:", "kissing_heart");
            emoticonMap.put(":two_women_holding_hands:", "two_women_holding_hands");
            emoticonMap.put(":sweat_smile:", "sweat_smile");
            emoticonMap.put(":neckbeard:", "neckbeard");
            emoticonMap.put(":unamused:", "unamused");
            emoticonMap.put(":boom:", "boom");
            emoticonMap.put(":point_left:", "point_left");
            emoticonMap.put(":frowning:", "frowning");
            emoticonMap.put(":horse:", "horse");
            emoticonMap.put(":cloud:", "cloud");
            emoticonMap.put(":last_quarter_moon:", "last_quarter_moon");
            emoticonMap.put(":tiger:", "tiger");
            emoticonMap.put(":bug:", "bug");
            emoticonMap.put(":rabbit:", "rabbit");
            emoticonMap.put(":fallen_leaf:", "fallen_leaf");
            emoticonMap.put(":waxing_crescent_moon:", "waxing_crescent_moon");
            emoticonMap.put(":octopus:", "octopus");
            emoticonMap.put(":full_moon:", "full_moon");
            emoticonMap.put(":foggy:", "foggy");
            emoticonMap.put(":hatching_chick:", "hatching_chick");
            emoticonMap.put(":cherry_blossom:", "cherry_blossom");
            emoticonMap.put(":elephant:", "elephant");
            emoticonMap.put(":blowfish:", "blowfish");
            emoticonMap.put(":bouquet:", "bouquet");
            emoticonMap.put(":maple_leaf:", "maple_leaf");
            emoticonMap.put(":blossom:", "blossom");
            emoticonMap.put(":bear:", "bear");
            emoticonMap.put(":dog:", "dog");
            emoticonMap.put(":mouse2:", "mouse2");
            emoticonMap.put(":cow:", "cow");
            emoticonMap.put(":monkey_face:", "monkey_face");
            emoticonMap.put(":whale2:", "whale2");
            emoticonMap.put(":cactus:", "cactus");
            emoticonMap.put(":racehorse:", "racehorse");
            emoticonMap.put(":bird:", "bird");
            emoticonMap.put(":wolf:", "wolf");
            emoticonMap.put(":goat:", "goat");
            emoticonMap.put(":baby_chick:", "baby_chick");
            emoticonMap.put(":octocat:", "octocat");
            emoticonMap.put(":pig:", "pig");
            emoticonMap.put(":herb:", "herb");
            emoticonMap.put(":palm_tree:", "palm_tree");
            emoticonMap.put(":rooster:", "rooster");
            emoticonMap.put(":zap:", "zap");
            emoticonMap.put(":pig_nose:", "pig_nose");
            emoticonMap.put(":full_moon_with_face:", "full_moon_with_face");
            emoticonMap.put(":frog:", "frog");
            emoticonMap.put(":deciduous_tree:", "deciduous_tree");
            emoticonMap.put(":sunny:", "sunny");
            emoticonMap.put(":milky_way:", "milky_way");
            emoticonMap.put(":volcano:", "volcano");
            emoticonMap.put(":cat2:", "cat2");
            emoticonMap.put(":earth_americas:", "earth_americas");
            emoticonMap.put(":panda_face:", "panda_face");
            emoticonMap.put(":new_moon_with_face:", "new_moon_with_face");
            emoticonMap.put(":four_leaf_clover:", "four_leaf_clover");
            emoticonMap.put(":chestnut:", "chestnut");
            emoticonMap.put(":rat:", "rat");
            emoticonMap.put(":ear_of_rice:", "ear_of_rice");
            emoticonMap.put(":mouse:", "mouse");
            emoticonMap.put(":hamster:", "hamster");
            emoticonMap.put(":sunflower:", "sunflower");
            emoticonMap.put(":penguin:", "penguin");
            emoticonMap.put(":cyclone:", "cyclone");
            emoticonMap.put(":umbrella:", "umbrella");
            emoticonMap.put(":beetle:", "beetle");
            emoticonMap.put(":first_quarter_moon_with_face:", "first_quarter_moon_with_face");
            emoticonMap.put(":leaves:", "leaves");
            emoticonMap.put(":ram:", "ram");
            emoticonMap.put(":waning_gibbous_moon:", "waning_gibbous_moon");
            emoticonMap.put(":moon:", "moon");
            emoticonMap.put(":squirrel:", "squirrel");
            emoticonMap.put(":paw_prints:", "paw_prints");
            emoticonMap.put(":crocodile:", "crocodile");
            emoticonMap.put(":globe_with_meridians:", "globe_with_meridians");
            emoticonMap.put(":camel:", "camel");
            emoticonMap.put(":dolphin:", "dolphin");
            emoticonMap.put(":earth_asia:", "earth_asia");
            emoticonMap.put(":last_quarter_moon_with_face:", "last_quarter_moon_with_face");
            emoticonMap.put(":water_buffalo:", "water_buffalo");
            emoticonMap.put(":chicken:", "chicken");
            emoticonMap.put(":dragon:", "dragon");
            emoticonMap.put(":boar:", "boar");
            emoticonMap.put(":tiger2:", "tiger2");
            emoticonMap.put(":mushroom:", "mushroom");
            emoticonMap.put(":rabbit2:", "rabbit2");
            emoticonMap.put(":turtle:", "turtle");
            emoticonMap.put(":hatched_chick:", "hatched_chick");
            emoticonMap.put(":monkey:", "monkey");
            emoticonMap.put(":dog2:", "dog2");
            emoticonMap.put(":dromedary_camel:", "dromedary_camel");
            emoticonMap.put(":snail:", "snail");
            emoticonMap.put(":earth_africa:", "earth_africa");
            emoticonMap.put(":snowflake:", "snowflake");
            emoticonMap.put(":waxing_gibbous_moon:", "waxing_gibbous_moon");
            emoticonMap.put(":sun_with_face:", "sun_with_face");
            emoticonMap.put(":new_moon:", "new_moon");
            emoticonMap.put(":koala:", "koala");
            emoticonMap.put(":snowman:", "snowman");
            emoticonMap.put(":ant:", "ant");
            emoticonMap.put(":leopard:", "leopard");
            emoticonMap.put(":cat:", "cat");
            emoticonMap.put(":honeybee:", "honeybee");
            emoticonMap.put(":pig2:", "pig2");
            emoticonMap.put(":cow2:", "cow2");
            emoticonMap.put(":shell:", "shell");
            emoticonMap.put(":hibiscus:", "hibiscus");
            emoticonMap.put(":sheep:", "sheep");
            emoticonMap.put(":tropical_fish:", "tropical_fish");
            emoticonMap.put(":tulip:", "tulip");
            emoticonMap.put(":partly_sunny:", "partly_sunny");
            emoticonMap.put(":waning_crescent_moon:", "waning_crescent_moon");
            emoticonMap.put(":first_quarter_moon:", "first_quarter_moon");
            emoticonMap.put(":evergreen_tree:", "evergreen_tree");
            emoticonMap.put(":rose:", "rose");
            emoticonMap.put(":seedling:", "seedling");
            emoticonMap.put(":snake:", "snake");
            emoticonMap.put(":poodle:", "poodle");
            emoticonMap.put(":whale:", "whale");
            emoticonMap.put(":dragon_face:", "dragon_face");
            emoticonMap.put(":ox:", "ox");
            emoticonMap.put(":fish:", "fish");
            emoticonMap.put(":ocean:", "ocean");
            emoticonMap.put(":guitar:", "guitar");
            emoticonMap.put(":pizza:", "pizza");
            emoticonMap.put(":tshirt:", "tshirt");
            emoticonMap.put(":ice_cream:", "ice_cream");
            emoticonMap.put(":stew:", "stew");
            emoticonMap.put(":electric_plug:", "electric_plug");
            emoticonMap.put(":tophat:", "tophat");
            emoticonMap.put(":date:", "date");
            emoticonMap.put(":computer:", "computer");
            emoticonMap.put(":santa:", "santa");
            emoticonMap.put(":dart:", "dart");
            emoticonMap.put(":musical_score:", "musical_score");
            emoticonMap.put(":soccer:", "soccer");
            emoticonMap.put(":doughnut:", "doughnut");
            emoticonMap.put(":sandal:", "sandal");
            emoticonMap.put(":alarm_clock:", "alarm_clock");
            emoticonMap.put(":name_badge:", "name_badge");
            emoticonMap.put(":tangerine:", "tangerine");
            emoticonMap.put(":cake:", "cake");
            emoticonMap.put(":telescope:", "telescope");
            emoticonMap.put(":shirt:", "shirt");
            emoticonMap.put(":shower:", "shower");
            emoticonMap.put(":rice_ball:", "rice_ball");
            emoticonMap.put(":musical_keyboard:", "musical_keyboard");
            emoticonMap.put(":sweet_potato:", "sweet_potato");
            emoticonMap.put(":peach:", "peach");
            emoticonMap.put(":fax:", "fax");
            emoticonMap.put(":ski:", "ski");
            emoticonMap.put(":microscope:", "microscope");
            emoticonMap.put(":scroll:", "scroll");
            emoticonMap.put(":pear:", "pear");
            emoticonMap.put(":tomato:", "tomato");
            emoticonMap.put(":green_apple:", "green_apple");
            emoticonMap.put(":violin:", "violin");
            emoticonMap.put(":syringe:", "syringe");
            emoticonMap.put(":clipboard:", "clipboard");
            emoticonMap.put(":blue_book:", "blue_book");
            emoticonMap.put(":card_index:", "card_index");
            emoticonMap.put(":balloon:", "balloon");
            emoticonMap.put(":school_satchel:", "school_satchel");
            emoticonMap.put(":purse:", "purse");
            emoticonMap.put(":spades:", "spades");
            emoticonMap.put(":inbox_tray:", "inbox_tray");
            emoticonMap.put(":running_shirt_with_sash:", "running_shirt_with_sash");
            emoticonMap.put(":ghost:", "ghost");
            emoticonMap.put(":football:", "football");
            emoticonMap.put(":sushi:", "sushi");
            emoticonMap.put(":tea:", "tea");
            emoticonMap.put(":swimmer:", "swimmer");
            emoticonMap.put(":egg:", "egg");
            emoticonMap.put(":envelope:", "envelope");
            emoticonMap.put(":chart_with_downwards_trend:", "chart_with_downwards_trend");
            emoticonMap.put(":gun:", "gun");
            emoticonMap.put(":postal_horn:", "postal_horn");
            emoticonMap.put(":custard:", "custard");
            emoticonMap.put(":file_folder:", "file_folder");
            emoticonMap.put(":nut_and_bolt:", "nut_and_bolt");
            emoticonMap.put(":triangular_ruler:", "triangular_ruler");
            emoticonMap.put(":rugby_football:", "rugby_football");
            emoticonMap.put(":ledger:", "ledger");
            emoticonMap.put(":tennis:", "tennis");
            emoticonMap.put(":money_with_wings:", "money_with_wings");
            emoticonMap.put(":green_book:", "green_book");
            emoticonMap.put(":notebook:", "notebook");
            emoticonMap.put(":iphone:", "iphone");
            emoticonMap.put(":bamboo:", "bamboo");
            emoticonMap.put(":snowboarder:", "snowboarder");
            emoticonMap.put(":smoking:", "smoking");
            emoticonMap.put(":email:", "email");
            emoticonMap.put(":notebook_with_decorative_cover:", "notebook_with_decorative_cover");
            emoticonMap.put(":pineapple:", "pineapple");
            emoticonMap.put(":hocho:", "hocho");
            emoticonMap.put(":loudspeaker:", "loudspeaker");
            emoticonMap.put(":mans_shoe:", "mans_shoe");
            emoticonMap.put(":video_game:", "video_game");
            emoticonMap.put(":battery:", "battery");
            emoticonMap.put(":tanabata_tree:", "tanabata_tree");
            emoticonMap.put(":gem:", "gem");
            emoticonMap.put(":briefcase:", "briefcase");
            emoticonMap.put(":rice_scene:", "rice_scene");
            emoticonMap.put(":books:", "books");
            emoticonMap.put(":crystal_ball:", "crystal_ball");
            emoticonMap.put(":closed_lock_with_key:", "closed_lock_with_key");
            emoticonMap.put(":dollar:", "dollar");
            emoticonMap.put(":hearts:", "hearts");
            emoticonMap.put(":lollipop:", "lollipop");
            emoticonMap.put(":oden:", "oden");
            emoticonMap.put(":flower_playing_cards:", "flower_playing_cards");
            // The key keeps the hyphen but the value uses "_". The "e-mail" case in the switch
            // produces this value.
            emoticonMap.put(":e-mail:", "e_mail");
            emoticonMap.put(":cd:", "cd");
            emoticonMap.put(":bicyclist:", "bicyclist");
            emoticonMap.put(":mag:", "mag");
            emoticonMap.put(":toilet:", "toilet");
            emoticonMap.put(":rice:", "rice");
            emoticonMap.put(":dango:", "dango");
            emoticonMap.put(":ribbon:", "ribbon");
            emoticonMap.put(":womans_hat:", "womans_hat");
            emoticonMap.put(":clapper:", "clapper");
            emoticonMap.put(":cocktail:", "cocktail");
            emoticonMap.put(":open_file_folder:", "open_file_folder");
            emoticonMap.put(":telephone_receiver:", "telephone_receiver");
            emoticonMap.put(":confetti_ball:", "confetti_ball");
            emoticonMap.put(":lemon:", "lemon");
            emoticonMap.put(":orange_book:", "orange_book");
            emoticonMap.put(":beer:", "beer");
            emoticonMap.put(":bread:", "bread");
            emoticonMap.put(":boot:", "boot");
            emoticonMap.put(":pager:", "pager");
            emoticonMap.put(":pouch:", "pouch");
            emoticonMap.put(":lipstick:", "lipstick");
            emoticonMap.put(":ramen:", "ramen");
            emoticonMap.put(":bowling:", "bowling");
            emoticonMap.put(":mailbox_with_mail:", "mailbox_with_mail");
            emoticonMap.put(":jeans:", "jeans");
            emoticonMap.put(":fork_and_knife:", "fork_and_knife");
            emoticonMap.put(":meat_on_bone:", "meat_on_bone");
            emoticonMap.put(":baseball:", "baseball");
            emoticonMap.put(":bookmark_tabs:", "bookmark_tabs");
            emoticonMap.put(":apple:", "apple");
            emoticonMap.put(":womans_clothes:", "womans_clothes");
            emoticonMap.put(":euro:", "euro");
            emoticonMap.put(":cherries:", "cherries");
            emoticonMap.put(":bathtub:", "bathtub");
            emoticonMap.put(":game_die:", "game_die");
            emoticonMap.put(":dolls:", "dolls");
            emoticonMap.put(":sparkler:", "sparkler");
            emoticonMap.put(":basketball:", "basketball");
            emoticonMap.put(":eggplant:", "eggplant");
            emoticonMap.put(":tada:", "tada");
            emoticonMap.put(":bell:", "bell");
            emoticonMap.put(":handbag:", "handbag");
            emoticonMap.put(":gift_heart:", "gift_heart");
            emoticonMap.put(":trophy:", "trophy");
            emoticonMap.put(":mute:", "mute");
            emoticonMap.put(":key:", "key");
            emoticonMap.put(":pound:", "pound");
            emoticonMap.put(":straight_ruler:", "straight_ruler");
            emoticonMap.put(":lock_with_ink_pen:", "lock_with_ink_pen");
            emoticonMap.put(":bar_chart:", "bar_chart");
            emoticonMap.put(":bath:", "bath");
            emoticonMap.put(":yen:", "yen");
            emoticonMap.put(":wrench:", "wrench");
            emoticonMap.put(":bikini:", "bikini");
            emoticonMap.put(":eyeglasses:", "eyeglasses");
            emoticonMap.put(":bookmark:", "bookmark");
            emoticonMap.put(":mag_right:", "mag_right");
            emoticonMap.put(":bomb:", "bomb");
            emoticonMap.put(":mailbox_closed:", "mailbox_closed");
            emoticonMap.put(":mailbox:", "mailbox");
            emoticonMap.put(":fried_shrimp:", "fried_shrimp");
            emoticonMap.put(":clubs:", "clubs");
            emoticonMap.put(":memo:", "memo");
            emoticonMap.put(":chart_with_upwards_trend:", "chart_with_upwards_trend");
            emoticonMap.put(":speaker:", "speaker");
            emoticonMap.put(":headphones:", "headphones");
            emoticonMap.put(":sake:", "sake");
            emoticonMap.put(":birthday:", "birthday");
            emoticonMap.put(":page_facing_up:", "page_facing_up");
            emoticonMap.put(":saxophone:", "saxophone");
            emoticonMap.put(":book:", "book");
            emoticonMap.put(":pill:", "pill");
            emoticonMap.put(":hammer:", "hammer");
            emoticonMap.put(":satellite:", "satellite");
            emoticonMap.put(":floppy_disk:", "floppy_disk");
            emoticonMap.put(":moneybag:", "moneybag");
            emoticonMap.put(":radio:", "radio");
            emoticonMap.put(":loop:", "loop");
            emoticonMap.put(":tropical_drink:", "tropical_drink");
            emoticonMap.put(":horse_racing:", "horse_racing");
            emoticonMap.put(":door:", "door");
            emoticonMap.put(":telephone:", "telephone");
            emoticonMap.put(":no_bell:", "no_bell");
            emoticonMap.put(":watermelon:", "watermelon");
            emoticonMap.put(":necktie:", "necktie");
            emoticonMap.put(":ring:", "ring");
            emoticonMap.put(":fireworks:", "fireworks");
            emoticonMap.put(":poultry_leg:", "poultry_leg");
            emoticonMap.put(":sound:", "sound");
            emoticonMap.put(":curry:", "curry");
            emoticonMap.put(":coffee:", "coffee");
            emoticonMap.put(":surfer:", "surfer");
            emoticonMap.put(":mountain_bicyclist:", "mountain_bicyclist");
            emoticonMap.put(":rice_cracker:", "rice_cracker");
            emoticonMap.put(":fish_cake:", "fish_cake");
            emoticonMap.put(":tv:", "tv");
            emoticonMap.put(":page_with_curl:", "page_with_curl");
            emoticonMap.put(":flashlight:", "flashlight");
            emoticonMap.put(":dvd:", "dvd");
            emoticonMap.put(":high_heel:", "high_heel");
            emoticonMap.put(":calendar:", "calendar");
            emoticonMap.put(":chocolate_bar:", "chocolate_bar");
            emoticonMap.put(":paperclip:", "paperclip");
            emoticonMap.put(":mega:", "mega");
            emoticonMap.put(":vhs:", "vhs");
            emoticonMap.put(":newspaper:", "newspaper");
            emoticonMap.put(":christmas_tree:", "christmas_tree");
            emoticonMap.put(":high_brightness:", "high_brightness");
            emoticonMap.put(":incoming_envelope:", "incoming_envelope");
            emoticonMap.put(":fishing_pole_and_fish:", "fishing_pole_and_fish");
            emoticonMap.put(":watch:", "watch");
            emoticonMap.put(":dress:", "dress");
            emoticonMap.put(":camera:", "camera");
            emoticonMap.put(":icecream:", "icecream");
            emoticonMap.put(":postbox:", "postbox");
            emoticonMap.put(":movie_camera:", "movie_camera");
            emoticonMap.put(":microphone:", "microphone");
            emoticonMap.put(":wind_chime:", "wind_chime");
            emoticonMap.put(":art:", "art");
            emoticonMap.put(":outbox_tray:", "outbox_tray");
            emoticonMap.put(":shaved_ice:", "shaved_ice");
            emoticonMap.put(":crown:", "crown");
            emoticonMap.put(":cookie:", "cookie");
            emoticonMap.put(":candy:", "candy");
            emoticonMap.put(":pencil:", "pencil");
            emoticonMap.put(":phone:", "phone");
            emoticonMap.put(":flags:", "flags");
            emoticonMap.put(":strawberry:", "strawberry");
            emoticonMap.put(":grapes:", "grapes");
            emoticonMap.put(":pushpin:", "pushpin");
            // The key keeps the leading digit while the value is "ball_8", which matches the
            // "8ball" case in the switch.
            emoticonMap.put(":8ball:", "ball_8");
            emoticonMap.put(":low_brightness:", "low_brightness");
            emoticonMap.put(":calling:", "calling");
            emoticonMap.put(":mortar_board:", "mortar_board");
            emoticonMap.put(":shoe:", "shoe");
            emoticonMap.put(":fries:", "fries");
            emoticonMap.put(":beers:", "beers");
            emoticonMap.put(":melon:", "melon");
            emoticonMap.put(":hourglass_flowing_sand:", "hourglass_flowing_sand");
            emoticonMap.put(":minidisc:", "minidisc");
            emoticonMap.put(":wine_glass:", "wine_glass");
            emoticonMap.put(":banana:", "banana");
            emoticonMap.put(":space_invader:", "space_invader");
            emoticonMap.put(":credit_card:", "credit_card");
            emoticonMap.put(":black_joker:", "black_joker");
            emoticonMap.put(":seat:", "seat");
            emoticonMap.put(":unlock:", "unlock");
            emoticonMap.put(":closed_umbrella:", "closed_umbrella");
            emoticonMap.put(":baby_bottle:", "baby_bottle");
            emoticonMap.put(":mahjong:", "mahjong");
            emoticonMap.put(":spaghetti:", "spaghetti");
            emoticonMap.put(":diamonds:", "diamonds");
            emoticonMap.put(":mailbox_with_no_mail:", "mailbox_with_no_mail");
            emoticonMap.put(":gift:", "gift");
            emoticonMap.put(":kimono:", "kimono");
            emoticonMap.put(":hamburger:", "hamburger");
            emoticonMap.put(":bento:", "bento");
            emoticonMap.put(":jack_o_lantern:", "jack_o_lantern");
            emoticonMap.put(":trumpet:", "trumpet");
            emoticonMap.put(":hourglass:", "hourglass");
            emoticonMap.put(":honey_pot:", "honey_pot");
            emoticonMap.put(":corn:", "corn");
            emoticonMap.put(":pencil2:", "pencil2");
            emoticonMap.put(":black_nib:", "black_nib");
            emoticonMap.put(":video_camera:", "video_camera");
            emoticonMap.put(":scissors:", "scissors");
            emoticonMap.put(":closed_book:", "closed_book");
            emoticonMap.put(":lock:", "lock");
            emoticonMap.put(":golf:", "golf");
            emoticonMap.put(":bulb:", "bulb");
            emoticonMap.put(":house:", "house");
            emoticonMap.put(":ticket:", "ticket");
            emoticonMap.put(":suspension_railway:", "suspension_railway");
            emoticonMap.put(":bus:", "bus");
            emoticonMap.put(":tokyo_tower:", "tokyo_tower");
            emoticonMap.put(":japan:", "japan");
            emoticonMap.put(":airplane:", "airplane");
            emoticonMap.put(":wedding:", "wedding");
            emoticonMap.put(":red_car:", "red_car");
            emoticonMap.put(":city_sunrise:", "city_sunrise");
            emoticonMap.put(":speedboat:", "speedboat");
            emoticonMap.put(":oncoming_bus:", "oncoming_bus");
            emoticonMap.put(":train:", "train");
            emoticonMap.put(":construction:", "construction");
            emoticonMap.put(":aerial_tramway:", "aerial_tramway");
            emoticonMap.put(":rowboat:", "rowboat");
            emoticonMap.put(":articulated_lorry:", "articulated_lorry");
            emoticonMap.put(":steam_locomotive:", "steam_locomotive");
            emoticonMap.put(":monorail:", "monorail");
            emoticonMap.put(":de:", "de");
            emoticonMap.put(":in:", "in");
            emoticonMap.put(":bridge_at_night:", "bridge_at_night");
            emoticonMap.put(":department_store:", "department_store");
            emoticonMap.put(":love_hotel:", "love_hotel");
            emoticonMap.put(":hotel:", "hotel");
            emoticonMap.put(":european_castle:", "european_castle");
            emoticonMap.put(":oncoming_police_car:", "oncoming_police_car");
            emoticonMap.put(":barber:", "barber");
            emoticonMap.put(":minibus:", "minibus");
            emoticonMap.put(":cn:", "cn");
            emoticonMap.put(":helicopter:", "helicopter");
            emoticonMap.put(":izakaya_lantern:", "izakaya_lantern");
            emoticonMap.put(":city_sunset:", "city_sunset");
            emoticonMap.put(":post_office:", "post_office");
            emoticonMap.put(":bullettrain_side:", "bullettrain_side");
            emoticonMap.put(":ru:", "ru");
            emoticonMap.put(":house_with_garden:", "house_with_garden");
            emoticonMap.put(":japanese_castle:", "japanese_castle");
            emoticonMap.put(":us:", "us");
            emoticonMap.put(":performing_arts:", "performing_arts");
            emoticonMap.put(":warning:", "warning");
            emoticonMap.put(":oncoming_automobile:", "oncoming_automobile");
            emoticonMap.put(":light_rail:", "light_rail");
            emoticonMap.put(":carousel_horse:", "carousel_horse");
            emoticonMap.put(":rotating_light:", "rotating_light");
            emoticonMap.put(":taxi:", "taxi");
            emoticonMap.put(":mountain_cableway:", "mountain_cableway");
            emoticonMap.put(":mountain_railway:", "mountain_railway");
            emoticonMap.put(":fountain:", "fountain");
            emoticonMap.put(":uk:", "uk");
            emoticonMap.put(":tram:", "tram");
            emoticonMap.put(":convenience_store:", "convenience_store");
            emoticonMap.put(":atm:", "atm");
            emoticonMap.put(":statue_of_liberty:", "statue_of_liberty");
            emoticonMap.put(":church:", "church");
            emoticonMap.put(":triangular_flag_on_post:", "triangular_flag_on_post");
            emoticonMap.put(":boat:", "boat");
            emoticonMap.put(":stars:", "stars");
            emoticonMap.put(":sunrise:", "sunrise");
            emoticonMap.put(":police_car:", "police_car");
            emoticonMap.put(":trolleybus:", "trolleybus");
            emoticonMap.put(":anchor:", "anchor");
            emoticonMap.put(":truck:", "truck");
            emoticonMap.put(":ambulance:", "ambulance");
            emoticonMap.put(":factory:", "factory");
            emoticonMap.put(":fr:", "fr");
            emoticonMap.put(":crossed_flags:", "crossed_flags");
            emoticonMap.put(":car:", "car");
            emoticonMap.put(":fire_engine:", "fire_engine");
            emoticonMap.put(":traffic_light:", "traffic_light");
            emoticonMap.put(":tractor:", "tractor");
            emoticonMap.put(":busstop:", "busstop");
            emoticonMap.put(":checkered_flag:", "checkered_flag");
            emoticonMap.put(":sunrise_over_mountains:", "sunrise_over_mountains");
            emoticonMap.put(":kr:", "kr");
            emoticonMap.put(":tent:", "tent");
            emoticonMap.put(":office:", "office");
            emoticonMap.put(":oncoming_taxi:", "oncoming_taxi");
            emoticonMap.put(":train2:", "train2");
            emoticonMap.put(":blue_car:", "blue_car");
            emoticonMap.put(":bank:", "bank");
            emoticonMap.put(":moyai:", "moyai");
            emoticonMap.put(":round_pushpin:", "round_pushpin");
            emoticonMap.put(":hospital:", "hospital");
            emoticonMap.put(":sailboat:", "sailboat");
            emoticonMap.put(":roller_coaster:", "roller_coaster");
            emoticonMap.put(":rainbow:", "rainbow");
            emoticonMap.put(":circus_tent:", "circus_tent");
            emoticonMap.put(":european_post_office:", "european_post_office");
            emoticonMap.put(":fuelpump:", "fuelpump");
            emoticonMap.put(":rocket:", "rocket");
            emoticonMap.put(":es:", "es");
            emoticonMap.put(":ship:", "ship");
            emoticonMap.put(":bike:", "bike");
            emoticonMap.put(":ferris_wheel:", "ferris_wheel");
            emoticonMap.put(":it:", "it");
            emoticonMap.put(":bullettrain_front:", "bullettrain_front");
            emoticonMap.put(":station:", "station");
            emoticonMap.put(":vertical_traffic_light:", "vertical_traffic_light");
            emoticonMap.put(":railway_car:", "railway_car");
            emoticonMap.put(":beginner:", "beginner");
            emoticonMap.put(":hotsprings:", "hotsprings");
            emoticonMap.put(":mount_fuji:", "mount_fuji");
            emoticonMap.put(":slot_machine:", "slot_machine");
            emoticonMap.put(":jp:", "jp");
            emoticonMap.put(":gb:", "gb");
            emoticonMap.put(":school:", "school");
            emoticonMap.put(":arrow_forward:", "arrow_forward");
            emoticonMap.put(":arrow_backward:", "arrow_backward");
            emoticonMap.put(":abc:", "abc");
            emoticonMap.put(":vibration_mode:", "vibration_mode");
            emoticonMap.put(":zero:", "zero");
            emoticonMap.put(":gemini:", "gemini");
            emoticonMap.put(":congratulations:", "congratulations");
            emoticonMap.put(":put_litter_in_its_place:", "put_litter_in_its_place");
            emoticonMap.put(":repeat_one:", "repeat_one");
            emoticonMap.put(":black_circle:", "black_circle");
            emoticonMap.put(":ideograph_advantage:", "ideograph_advantage");
            emoticonMap.put(":arrow_heading_down:", "arrow_heading_down");
            emoticonMap.put(":trident:", "trident");
            emoticonMap.put(":ok:", "ok");
            emoticonMap.put(":currency_exchange:", "currency_exchange");
            emoticonMap.put(":keycap_ten:", "keycap_ten");
            emoticonMap.put(":accept:", "accept");
            emoticonMap.put(":heavy_check_mark:", "heavy_check_mark");
            // The value gets a "numbers_" prefix, matching the "1234" case in the switch.
            emoticonMap.put(":1234:", "numbers_1234");
            emoticonMap.put(":heavy_minus_sign:", "heavy_minus_sign");
            emoticonMap.put(":a:", "a");
            emoticonMap.put(":clock1230:", "clock1230");
            emoticonMap.put(":large_orange_diamond:", "large_orange_diamond");
            emoticonMap.put(":potable_water:", "potable_water");
            emoticonMap.put(":arrow_down:", "arrow_down");
            emoticonMap.put(":clock10:", "clock10");
            emoticonMap.put(":no_bicycles:", "no_bicycles");
            emoticonMap.put(":repeat:", "repeat");
            emoticonMap.put(":clock930:", "clock930");
            emoticonMap.put(":hash:", "hash");
            emoticonMap.put(":mobile_phone_off:", "mobile_phone_off");
            emoticonMap.put(":clock1030:", "clock1030");
            emoticonMap.put(":b:", "b");
            emoticonMap.put(":u6307:", "u6307");
            emoticonMap.put(":no_entry:", "no_entry");
            emoticonMap.put(":no_smoking:", "no_smoking");
            emoticonMap.put(":five:", "five");
            emoticonMap.put(":virgo:", "virgo");
            emoticonMap.put(":tm:", "tm");
            emoticonMap.put(":parking:", "parking");
            emoticonMap.put(":sagittarius:", "sagittarius");
            emoticonMap.put(":left_luggage:", "left_luggage");
            emoticonMap.put(":no_mobile_phones:", "no_mobile_phones");
            emoticonMap.put(":aries:", "aries");
            emoticonMap.put(":copyright:", "copyright");
            emoticonMap.put(":link:", "link");
            emoticonMap.put(":symbols1:", "symbols1");
            emoticonMap.put(":libra:", "libra");
            emoticonMap.put(":bangbang:", "bangbang");
            emoticonMap.put(":clock1130:", "clock1130");
            // Only the second hyphen becomes "_" in the value, matching the "non-potable_water"
            // case in the switch.
            emoticonMap.put(":non-potable_water:", "non_potable_water");
            emoticonMap.put(":arrow_down_small:", "arrow_down_small");
            emoticonMap.put(":underage:", "underage");
            emoticonMap.put(":ng:", "ng");
            emoticonMap.put(":nine:", "nine");
            emoticonMap.put(":m:", "m");
            emoticonMap.put(":small_blue_diamond:", "small_blue_diamond");
            emoticonMap.put(":chart:", "chart");
            emoticonMap.put(":black_square:", "black_square");
            emoticonMap.put(":large_blue_circle:", "large_blue_circle");
            emoticonMap.put(":heavy_exclamation_mark:", "heavy_exclamation_mark");
            emoticonMap.put(":arrows_counterclockwise:", "arrows_counterclockwise");
            emoticonMap.put(":twisted_rightwards_arrows:", "twisted_rightwards_arrows");
            emoticonMap.put(":white_check_mark:", "white_check_mark");
            emoticonMap.put(":cinema:", "cinema");
            emoticonMap.put(":information_source:", "information_source");
            emoticonMap.put(":on:", "on");
            emoticonMap.put(":seven:", "seven");
            emoticonMap.put(":arrow_up_down:", "arrow_up_down");
            emoticonMap.put(":u55b6:", "u55b6");
            // The value is "object_new", not "new", matching the "new" case in the switch.
            emoticonMap.put(":new:", "object_new");
            emoticonMap.put(":capital_abcd:", "capital_abcd");
            emoticonMap.put(":scorpius:", "scorpius");
            emoticonMap.put(":white_square_button:", "white_square_button");
            emoticonMap.put(":clock8:", "clock8");
            emoticonMap.put(":o:", "o");
            emoticonMap.put(":baby_symbol:", "baby_symbol");
            emoticonMap.put(":clock11:", "clock11");
            emoticonMap.put(":pisces:", "pisces");
            emoticonMap.put(":six:", "six");
            emoticonMap.put(":arrow_heading_up:", "arrow_heading_up");
            emoticonMap.put(":diamond_shape_with_a_dot_inside:", "diamond_shape_with_a_dot_inside");
            emoticonMap.put(":black_square_button:", "black_square_button");
            emoticonMap.put(":abcd:", "abcd");
            emoticonMap.put(":heavy_multiplication_x:", "heavy_multiplication_x");
            emoticonMap.put(":clock130:", "clock130");
            emoticonMap.put(":heavy_division_sign:", "heavy_division_sign");
            emoticonMap.put(":ab:", "ab");
            emoticonMap.put(":clock9:", "clock9");
            emoticonMap.put(":koko:", "koko");
            emoticonMap.put(":interrobang:", "interrobang");
            emoticonMap.put(":clock12:", "clock12");
            emoticonMap.put(":arrow_lower_left:", "arrow_lower_left");
            emoticonMap.put(":capricorn:", "capricorn");
            emoticonMap.put(":ballot_box_with_check:", "ballot_box_with_check");
            emoticonMap.put(":clock830:", "clock830");
            emoticonMap.put(":clock7:", "clock7");
            emoticonMap.put(":registered:", "registered");
            emoticonMap.put(":id:", "id");
            emoticonMap.put(":left_right_arrow:", "left_right_arrow");
            emoticonMap.put(":arrow_double_up:", "arrow_double_up");
            emoticonMap.put(":arrow_right_hook:", "arrow_right_hook");
            emoticonMap.put(":mens:", "mens");
            emoticonMap.put(":clock730:", "clock730");
            emoticonMap.put(":clock430:", "clock430");
            emoticonMap.put(":arrow_left:", "arrow_left");
            emoticonMap.put(":white_flower:", "white_flower");
            emoticonMap.put(":heart_decoration:", "heart_decoration");
            emoticonMap.put(":clock6:", "clock6");
            emoticonMap.put(":x:", "x");
            emoticonMap.put(":arrow_double_down:", "arrow_double_down");
            emoticonMap.put(":taurus:", "taurus");
            emoticonMap.put(":white_square:", "white_square");
            emoticonMap.put(":small_orange_diamond:", "small_orange_diamond");
            emoticonMap.put(":u6709:", "u6709");
            emoticonMap.put(":rewind:", "rewind");
            emoticonMap.put(":up:", "up");
            emoticonMap.put(":cool:", "cool");
            emoticonMap.put(":cancer:", "cancer");
            emoticonMap.put(":clock530:", "clock530");
            emoticonMap.put(":wheelchair:", "wheelchair");
            emoticonMap.put(":eight:", "eight");
            emoticonMap.put(":signal_strength:", "signal_strength");
            emoticonMap.put(":six_pointed_star:", "six_pointed_star");
            emoticonMap.put(":u6e80:", "u6e80");
            emoticonMap.put(":clock5:", "clock5");
            emoticonMap.put(":top:", "top");
            emoticonMap.put(":arrow_lower_right:", "arrow_lower_right");
            emoticonMap.put(":eight_pointed_black_star:", "eight_pointed_black_star");
            emoticonMap.put(":sa:", "sa");
            emoticonMap.put(":customs:", "customs");
            emoticonMap.put(":u6708:", "u6708");
            emoticonMap.put(":vs:", "vs");
            emoticonMap.put(":end:", "end");
            emoticonMap.put(":one:", "one");
            emoticonMap.put(":clock4:", "clock4");
            emoticonMap.put(":restroom:", "restroom");
            emoticonMap.put(":arrow_upper_right:", "arrow_upper_right");
            emoticonMap.put(":aquarius:", "aquarius");
            emoticonMap.put(":metro:", "metro");
            emoticonMap.put(":heavy_plus_sign:", "heavy_plus_sign");
            emoticonMap.put(":u7121:", "u7121");
            emoticonMap.put(":fast_forward:", "fast_forward");
            emoticonMap.put(":passport_control:", "passport_control");
            emoticonMap.put(":large_blue_diamond:", "large_blue_diamond");
            emoticonMap.put(":arrow_upper_left:", "arrow_upper_left");
            emoticonMap.put(":red_circle:", "red_circle");
            emoticonMap.put(":wc:", "wc");
            emoticonMap.put(":clock630:", "clock630");
            emoticonMap.put(":cl:", "cl");
            emoticonMap.put(":baggage_claim:", "baggage_claim");
            emoticonMap.put(":arrows_clockwise:", "arrows_clockwise");
            emoticonMap.put(":white_circle:", "white_circle");
            emoticonMap.put(":clock3:", "clock3");
            emoticonMap.put(":u7a7a:", "u7a7a");
            emoticonMap.put(":curly_loop:", "curly_loop");
            emoticonMap.put(":clock230:", "clock230");
            emoticonMap.put(":four:", "four");
            emoticonMap.put(":radio_button:", "radio_button");
            emoticonMap.put(":clock2:", "clock2");
            emoticonMap.put(":no_pedestrians:", "no_pedestrians");
            emoticonMap.put(":leftwards_arrow_with_hook:", "leftwards_arrow_with_hook");
            emoticonMap.put(":wavy_dash:", "wavy_dash");
            emoticonMap.put(":do_not_litter:", "do_not_litter");
            emoticonMap.put(":three:", "three");
            // The value gets a "numbers_" prefix, matching the "100" case in the switch.
            emoticonMap.put(":100:", "numbers_100");
            emoticonMap.put(":leo:", "leo");
            emoticonMap.put(":eight_spoked_asterisk:", "eight_spoked_asterisk");
            emoticonMap.put(":children_crossing:", "children_crossing");
            emoticonMap.put(":part_alternation_mark:", "part_alternation_mark");
            emoticonMap.put(":arrow_up_small:", "arrow_up_small");
            emoticonMap.put(":secret:", "secret");
            emoticonMap.put(":clock330:", "clock330");
            emoticonMap.put(":clock1:", "clock1");
            emoticonMap.put(":negative_squared_cross_mark:", "negative_squared_cross_mark");
            emoticonMap.put(":u5408:", "u5408");
            emoticonMap.put(":heavy_dollar_sign:", "heavy_dollar_sign");
            emoticonMap.put(":u7981:", "u7981");
            emoticonMap.put(":soon:", "soon");
            emoticonMap.put(":ophiuchus:", "ophiuchus");
            emoticonMap.put(":recycle:", "recycle");
            emoticonMap.put(":no_entry_sign:", "no_entry_sign");
            emoticonMap.put(":u5272:", "u5272");
            emoticonMap.put(":womens:", "womens");
            emoticonMap.put(":o2:", "o2");
            emoticonMap.put(":sos:", "sos");
            emoticonMap.put(":u7533:", "u7533");
            emoticonMap.put(":free:", "free");
            emoticonMap.put(":two:", "two");
            emoticonMap.put(":arrow_up:", "arrow_up");
            emoticonMap.put(":arrow_right:", "arrow_right");
            emoticonMap.put(":small_red_triangle_down:", "small_red_triangle_down");
            emoticonMap.put(":small_red_triangle:", "small_red_triangle");
            emoticonMap.put(":shipit:", "shipit");
        }
    }
}
