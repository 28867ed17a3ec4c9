package com.solvilio.mobile.barcode.sdk.resultcollector;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the ids by which results refer to each other: a result XML names its result ids and the
 * image ids they were read from; an SVG names its image id and, in its groups, result ids.
 */
class DmccResponseParserUtils {
    private static final Pattern RESULT_TAG = Pattern.compile("<result\\s[^>]*>");
    private static final Pattern ID = Pattern.compile("\\sid\\s*=\\s*\"(-?\\d+)\"");
    private static final Pattern IMAGE_ID = Pattern.compile("\\simage_id\\s*=\\s*\"(-?\\d+)\"");
    private static final Pattern SVG_TAG = Pattern.compile("<svg\\s[^>]*>");
    private static final Pattern GROUP_TAG = Pattern.compile("<g\\s[^>]*>");

    static class XmlIds {
        HashSet<Integer> containedResultIds = new HashSet<Integer>();
        HashSet<Integer> referredImageIds = new HashSet<Integer>();
    }

    static class SvgIds {
        int referredImageId = -1;
        HashSet<Integer> referredResultIds = new HashSet<Integer>();
    }

    static XmlIds extractIdsFromReadXml(String xml) {
        XmlIds ids = new XmlIds();
        Matcher tags = RESULT_TAG.matcher(xml);
        while (tags.find()) {
            Integer id = find(ID, tags.group()), imageId = find(IMAGE_ID, tags.group());
            if (id != null) ids.containedResultIds.add(id);
            if (imageId != null && imageId > 0) ids.referredImageIds.add(imageId);
        }
        return ids;
    }

    static SvgIds extractIdsFromSvg(String svg) {
        SvgIds ids = new SvgIds();
        Matcher svgTag = SVG_TAG.matcher(svg);
        if (svgTag.find()) {
            Integer id = find(ID, svgTag.group());
            if (id != null) ids.referredImageId = id;
        }
        Matcher groups = GROUP_TAG.matcher(svg);
        while (groups.find()) {
            Integer id = find(ID, groups.group());
            if (id != null) ids.referredResultIds.add(id);
        }
        return ids;
    }

    private static Integer find(Pattern attribute, String tag) {
        Matcher m = attribute.matcher(tag);
        return m.find() ? Integer.valueOf(m.group(1)) : null;
    }
}
