/*
 * Parses server XML into campaign lists, a single banner or a device uuid, using DOM. Every entry
 * point goes through parseDocument, which turns a string into a Document with external entities
 * switched off where the parser allows it. The byte-array overloads first convert to a String with
 * the platform default charset. The get* helpers read the first matching descendant's text or
 * attribute and map absence or bad numbers to null. Failures are absorbed: parseCampaigns returns
 * an empty list, while parseBanner and parseUuid return null.
 */
package unnamed;

import com.yandex.promolib.campaign.Banner;
import com.yandex.promolib.campaign.Campaign;
import com.yandex.promolib.campaign.Restriction;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class CampaignXmlParser {
    
    private static final String REPORT_TYPE_VALUE = "report";
    private static final String BANNER_TYPE_VALUE = "banner";
    private static final String POSITION_TAG = "position";
    public static final String UUID_TAG = "uuid";
    private static final String CAMPAIGN_TAG = "campaign";
    private static final String REPORT_TAG = "report";
    private static final String BANNER_TAG = "banner";
    private static final String PRIORITY_TAG = "priority";
    private static final String MAX_EXPOSURES_TAG = "max_exposures";
    private static final String PACKAGE_INSTALLED_TAG = "package_installed";
    private static final String BANNER_ELEMENT_TAG = "banner";
    private static final String HREF_TAG = "href";
    private static final String ICON_TAG = "icon";
    private static final String CONFIRM_CAPTION_TAG = "confirm_button_caption";
    private static final String CANCEL_CAPTION_TAG = "cancel_button_caption";
    private static final String SERP_POSITION_TAG = "serp_position";
    private static final String TEXT_TAG = "text";
    private static final String IMAGE_TAG = "image";
    private static final String TITLE_TAG = "title";
    private static final String HOST_TAG = "host";
    private static final String HIDE_CONDITIONS_TAG = "hide_conditions";
    private static final String SHOW_CONDITIONS_TAG = "show_conditions";
    private static final String VERSION_MIN_TAG = "version_min";
    private static final String VERSION_MAX_TAG = "version_max";
    private static final String TYPE_TAG = "type";
    private static final String TIMEOUT_TAG = "timeout";
    private static final String ID_TAG = "id";
    private static final String TYPE_ATTR_TAG = "type";
    
    private static final String TAG = CampaignXmlParser.class.getSimpleName();

    private CampaignXmlParser() {
    }

    public static final List<Campaign> parseCampaigns(final byte[] byteArray) {
        return parseCampaigns(new String(byteArray));
    }
    
    public static final Banner parseBanner(final byte[] byteArray) {
        return parseBanner(new String(byteArray));
    }
    
    /**
     * Any IO, configuration or SAX error from building the parser or parsing is passed to the
     * caller; the string is read through a StringReader, so no charset decoding happens here.
     */
    public static final Document parseDocument(final String source)
            throws IOException, ParserConfigurationException, SAXException {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        try {
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // not every platform parser supports these features
        }
        DocumentBuilder doc = dbFactory.newDocumentBuilder();
        Document document = doc.parse(new InputSource(new StringReader(source)));
        return document;
    }

    public static final Document parseDocumentBytes(final byte[] byteArray) 
            throws IOException, ParserConfigurationException, SAXException {
        return parseDocument(new String(byteArray));
    }
    
    /**
     * Host elements are read from anywhere in the document before the campaigns. A host whose type
     * is "report" or "banner" sets that URL, and a later host of the same type replaces an earlier
     * one. Every campaign gets the same two hosts, null when none was given.
     */
    public static final List<Campaign> parseCampaigns(final String xml) {
        List<Campaign> campaigns = new ArrayList<Campaign>();
        try {
            Document dom = parseDocument(xml);
            NodeList hosts = dom.getElementsByTagName(HOST_TAG);
            String bannerHost = null;
            String reportHost = null;
            if (hosts != null && hosts.getLength() > 0) {
                for (int i = 0; i < hosts.getLength(); i++) {
                    Element e = (Element)hosts.item(i);
                    String type = getAttributeOrNull(e, TYPE_TAG);
                    if (type != null && type.equals(REPORT_TAG)) {
                        reportHost = e.getFirstChild().getNodeValue();
                    } else if (type != null && type.equals(BANNER_TAG)) {
                        bannerHost = e.getFirstChild().getNodeValue();
                    }
                }
            }
            // Each campaign element yields one Campaign. Its name comes from the id attribute
            // (empty when absent, since DOM getAttribute returns ""), and its priority and display
            // limit come from child text, null when missing or not a number.
            NodeList list = dom.getElementsByTagName(CAMPAIGN_TAG);
            if (list != null && list.getLength() > 0) {
                for (int i = 0; i < list.getLength(); i++) {
                    Element e = (Element)list.item(i);
                    Campaign campaign = new Campaign();
                    campaign.setName(e.getAttribute(ID_TAG));
                    campaign.setPriority(getIntChildValue(e, PRIORITY_TAG));
                    campaign.setDisplayLimit(getIntChildValue(e, MAX_EXPOSURES_TAG));
                    // first pass reads hide conditions, second pass reads show conditions
                    for (int t = 0; t < 2; t++) {
                        NodeList conditions = e.getElementsByTagName(t == 0 ? HIDE_CONDITIONS_TAG : SHOW_CONDITIONS_TAG);
                        if (conditions == null || conditions.getLength() == 0) {
                            continue;
                        }
                        // Only the first hide_conditions and the first show_conditions element of
                        // a campaign are read; getElementsByTagName matches at any depth, so
                        // nested tags count too.
                        NodeList packages = ((Element)conditions.item(0)).getElementsByTagName(PACKAGE_INSTALLED_TAG);
                        if (packages != null && packages.getLength() > 0) {
                            for (int j = 0; j < packages.getLength(); j++) {
                                Element p = (Element)packages.item(j);
                                Restriction restriction = new Restriction();
                                // The package name is the element's first child's text, and the
                                // version bounds are optional integer attributes. Example:
                                // <package_installed version_min="3">com.x</package_installed>
                                // gives package "com.x", min 3, max null.
                                restriction.setPackageName(p.getFirstChild().getNodeValue());
                                restriction.setMinVersion(getIntAttribute(p, VERSION_MIN_TAG));
                                restriction.setMaxVersion(getIntAttribute(p, VERSION_MAX_TAG));
                                restriction.setRestrictionType(t == 0 ? InstallVisibility.HIDE_IF_INSTALLED
                                        : InstallVisibility.SHOW_ONLY_IF_INSTALLED);
                                campaign.addRestriction(restriction);
                            }
                        }
                    }
                    campaign.getHosts().setBannerUrl(bannerHost);
                    campaign.getHosts().setReportUrl(reportHost);
                    campaigns.add(campaign);
                }
            }
        } catch (Exception e) {
            // Any exception thrown while parsing discards the campaigns already built, so callers
            // get either the full list or an empty one, never a partial result.
            campaigns = new ArrayList<Campaign>();
        }
        return campaigns;
    }
    
    /**
     * Reads only the first banner element. With no banner element it returns a Banner with no
     * fields set, and any exception returns null instead.
     */
    public static final Banner parseBanner(final String bannerXml) {
        Banner banner = new Banner();
        try {
            Document dom = parseDocument(bannerXml);
            NodeList bannerElement = dom.getElementsByTagName(BANNER_ELEMENT_TAG);
            if (bannerElement != null && bannerElement.getLength() > 0) {
                Element e = (Element)bannerElement.item(0);
                // Type is read from the attribute (empty when absent) and timeout from an integer
                // attribute; the other strings come from the first matching descendant's text.
                banner.setType(e.getAttribute(TYPE_ATTR_TAG));
                banner.setTimeOut(getIntAttribute(e, TIMEOUT_TAG));
                banner.setHrefUrl(getTagText(e, HREF_TAG));
                banner.setIconUrl(getTagText(e, ICON_TAG));
                banner.setImageUrl(getTagText(e, IMAGE_TAG));
                banner.setTitle(getTagText(e, TITLE_TAG));
                banner.setText(getTagText(e, TEXT_TAG));
                banner.setConfirmBtnCaption(getTagText(e, CONFIRM_CAPTION_TAG));
                // The button position is the "position" attribute of the confirm caption element,
                // null when that element or attribute is absent.
                banner.setConfirmBtnPosition(getChildAttribute(e, CONFIRM_CAPTION_TAG, POSITION_TAG));
                banner.setCancelBtnCaption(getTagText(e, CANCEL_CAPTION_TAG));
                banner.setSerpPosition(getIntChildValue(e, SERP_POSITION_TAG));
            }
        } catch (Exception e) {
            banner = null;
        }
        return banner;
    }
    
    /**
     * Returns null when parsing fails, when the document does not have exactly one uuid element,
     * or when that element has no child; two uuid elements, for example, give null.
     */
    public static final String parseUuid(final byte[] byteArray) {
        String uuid = null;
        Document dom;
        try {
            dom = parseDocumentBytes(byteArray);
        } catch (Exception e) {
            return uuid;
        }
        NodeList uuidElement = dom.getElementsByTagName(UUID_TAG);
        if (1 == uuidElement.getLength() && uuidElement.item(0).getFirstChild() != null) {
            uuid = uuidElement.item(0).getFirstChild().getNodeValue();
        }
        return uuid;
    }
    
    /**
     * Returns the node value of the first child of the first matching descendant, which for a text
     * child is its text; returns null when no element matches.
     */
    public static final String getTagText(Element parentElement, String tagName) {
        NodeList textList = parentElement.getElementsByTagName(tagName);
        return textList != null && textList.getLength() > 0 ? ((Element)textList.item(0)).getFirstChild().getNodeValue() : null;
    }
    
    public static final String getChildAttribute(Element parentElement, String childName, String attributeName) {
        NodeList attributeList = parentElement.getElementsByTagName(childName);
        return attributeList != null && attributeList.getLength() > 0 ? getAttributeOrNull((Element)attributeList.item(0), attributeName) 
                : null;
    }
    
    /**
     * A missing tag makes getTagText return null, and Integer.parseInt(null) throws
     * NumberFormatException, so absent and non-numeric values both become null.
     */
    public static final Integer getIntChildValue(Element parentElement, String tagName) {
        Integer value = null;
        try {
            value = Integer.parseInt(getTagText(parentElement, tagName));
        } catch (NumberFormatException e) {
            value = null;
        }
        return value;
    }
    
    /**
     * DOM reads an absent attribute as "", so that case is checked first and yields null without
     * parsing; "12" gives 12 and "x" gives null.
     */
    public static final Integer getIntAttribute(Element parentElement, String attributeName) {
        Integer value = null;
        if (parentElement.getAttribute(attributeName).length() != 0) {
            try {
                value = Integer.parseInt(parentElement.getAttribute(attributeName));
            } catch (NumberFormatException e) {
                value = null;
            }
        }
        return value;
    }
    
    /**
     * Treats an empty attribute the same as a missing one and returns null for both, since DOM
     * getAttribute gives "" for absent attributes.
     */
    public static final String getAttributeOrNull(Element element, String attributeName) {
        return element.getAttribute(attributeName).length() == 0 ? null : element.getAttribute(attributeName);
    }
}
