/*
 * Holds one news article and parses the item_list array of a response object into a list of
 * articles. Every parsed item gets the caller's listID as its catid. Text fields are converted to
 * traditional Chinese in that locale, the link is made absolute, and a relative time string is
 * derived from the update time. Keys that are missing or fail to read leave the field at its
 * default, "" or 0. The Parcel writer and the private constructor share one fixed order of twenty
 * strings and two ints, which must stay in step.
 */
package com.weldazo.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldazo.util.ApiUtils;
import com.weldazo.util.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taobe.tec.jcc.JChineseConvertor;

public class News implements Parcelable {
	
	private String title = "";
	private String catid = "";
	private String artid = "";
	private String shorttitle = "";
	private String descr = "";
	private String source = "";
	private String view = "";
	private String link = "";
	private String videourl = "";
	private String image = "";
	private String post_time = "";
	private String format_time= "";
	private String litpic2 = "";
	private String litpic3 = "";
	private String vurl = "";
	
	/**
	 * The parser never fills html; it only gets a value from setHtml or from a parcel.
	 */
	private String html = "";
	private String url = "";
	private String keywords = "";
	private String author = "";
	private String hits = "";
	
	/**
	 * An int rather than a string, so its default is 0 and it travels through the parcel with
	 * writeInt and readInt.
	 */
	private int level;
	
	/**
	 * The parser never sets this, so it keeps 0 unless a caller uses setNumColor; it is still
	 * carried through the parcel.
	 */
	private int numColor;
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	// Getter and Setter
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getArtid() {
		return artid;
	}

	public void setArtid(String artid) {
		this.artid = artid;
	}

	public String getShorttitle() {
		return shorttitle;
	}

	public void setShorttitle(String shorttitle) {
		this.shorttitle = shorttitle;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPost_time() {
		return post_time;
	}

	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}

	public String getFormat_time() {
		return format_time;
	}

	public void setFormat_time(String format_time) {
		this.format_time = format_time;
	}

	public String getLitpic2() {
		return litpic2;
	}

	public void setLitpic2(String litpic2) {
		this.litpic2 = litpic2;
	}

	public String getLitpic3() {
		return litpic3;
	}

	public void setLitpic3(String litpic3) {
		this.litpic3 = litpic3;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getNumColor() {
		return numColor;
	}
	
	public String getVurl() {
		return vurl;
	}

	public void setVurl(String vurl) {
		this.vurl = vurl;
	}

	public void setNumColor(int numColor) {
		this.numColor = numColor;
	}

	public News() {
		super();
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	/**
	 * 解析回應中 item_list 陣列的新聞列表,每筆都設定為指定的分類
	 */
	public static List<News> parseModelWithResponseJsonStr(String source, String listID) {
		boolean is_zh_TW = ApiUtils.is_zh_TW();
		JChineseConvertor jcc = null;
		try {
			jcc = JChineseConvertor.getInstance();
		} catch (IOException e1) {
			jcc = null;
			e1.printStackTrace();
		}
		
		// The article list is read from this key of the top-level object, and a response without
		// the key yields an empty list.
		final String NEWS_ITEM_SP = "item_list";
		List<News> models = new ArrayList<News>();
		
		JSONArray jsonArray;
		try {
			// Only JSONException is caught here. A bad top-level string or a missing item_list
			// returns an empty list, and a non-object element midway returns the items parsed so
			// far.
			JSONObject json = new JSONObject(source);
			jsonArray = json.getJSONArray(NEWS_ITEM_SP);
			
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);

				News model = new News();
				
				// catid comes from the argument, not the JSON. It is set before any key is read,
				// so every item carries it even if all other keys fail.
				model.setCatid(listID);
				
				try {
					model.setTitle(jsonObj.getString("title"));
					// Setting the raw value before converting means a conversion failure keeps the
					// original text instead of dropping the field.
					if(jcc!=null && is_zh_TW){
						model.setTitle(jcc.s2t(model.getTitle()));
					}
				} catch (Exception e) {
				}
				
				try {
					model.setArtid(jsonObj.getString("artid"));
				} catch (Exception e) {
				}
				
				try {
					model.setShorttitle(jsonObj.getString("shorttitle"));
					if(jcc!=null && is_zh_TW){
						model.setShorttitle(jcc.s2t(model.getShorttitle()));
					}
				} catch (Exception e) {
				}
				
				try {
					model.setDescr(jsonObj.getString("descr"));
					if(jcc!=null && is_zh_TW){
						model.setDescr(jcc.s2t(model.getDescr()));
					}
				} catch (Exception e) {
				}
				
				try {
					model.setSource(jsonObj.getString("source"));
					if(jcc!=null && is_zh_TW){
						model.setSource(jcc.s2t(model.getSource()));
					}
				} catch (Exception e) {
				}
				
				try {
					model.setView(jsonObj.getString("view"));
				} catch (Exception e) {
				}
				
				try {
					String url = jsonObj.getString("url");
					// Relative paths get the site host prepended, so a value like "/a/1.html"
					// becomes an absolute address. Values already starting with "http" are kept as
					// they are.
					if(!url.startsWith("http")){
						url = "https://www.site.example" + url;
					}
					model.setLink(url);
				} catch (Exception e) {
				}
				
				try {
					model.setVideourl(jsonObj.getString("videourl"));
				} catch (Exception e) {
				}
				
				try {
					model.setImage(jsonObj.getString("image"));
				} catch (Exception e) {
				}
				
				try {
					// post_time holds the raw "updatetime" value, and TimeUtils derives
					// format_time from it. If that helper throws, post_time is kept but
					// format_time stays "".
					model.setPost_time(jsonObj.getString("updatetime"));
					model.setFormat_time(TimeUtils.distanceTimeWithBeforeTime(model.getPost_time()));
					if(jcc!=null && is_zh_TW){
						model.setFormat_time(jcc.s2t(model.getFormat_time()));
					}
				} catch (Exception e) {
				}
				
				try {
					model.setLitpic2(jsonObj.getString("litpic2"));
				} catch (Exception e) {
				}
				
				try {
					model.setLitpic3(jsonObj.getString("litpic3"));
				} catch (Exception e) {
				}
				
				try {
					model.setVurl(jsonObj.getString("vurl"));
				} catch (Exception e) {
				}
				
				try {
					// url keeps the raw value while link above holds the prefixed one, so the two
					// differ for relative paths.
					model.setUrl(jsonObj.getString("url"));
				} catch (Exception e) {
				}
				
				try {
					model.setKeywords(jsonObj.getString("keywords"));
				} catch (Exception e) {
				}
				
				try {
					model.setAuthor(jsonObj.getString("author"));
				} catch (Exception e) {
				}
				
				try {
					model.setHits(jsonObj.getString("hits"));
				} catch (Exception e) {
				}
				
				
				try {
					// getInt fails for a missing or non-numeric value, which leaves level at 0
					// without affecting the other fields.
					model.setLevel(jsonObj.getInt("level"));
				} catch (Exception e) {
				}
				
				models.add(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Callers get a list, empty rather than null when nothing parses.
		return models;
	}
	
	// ====================================
	
    /************************************************************************/
    /* BEGIN PARCELABLE IMPLEMENTATION */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// This order is the parcel layout, with numColor and level as ints placed between vurl and
    	// url. The constructor below must read the same types in the same sequence, or every later
    	// field shifts.
    	dest.writeString(title);
        dest.writeString(catid);
        dest.writeString(artid);
        dest.writeString(shorttitle);
        dest.writeString(descr);
        dest.writeString(source);
        dest.writeString(view);
        dest.writeString(link);
        dest.writeString(videourl);
        dest.writeString(image);
        dest.writeString(post_time);
        dest.writeString(format_time);
        dest.writeString(litpic2);
        dest.writeString(litpic3);
        dest.writeString(html);
        dest.writeString(vurl);
        dest.writeInt(numColor);
        dest.writeInt(level);
        dest.writeString(url);
        dest.writeString(keywords);
        dest.writeString(author);
        dest.writeString(hits);
    }

    /**
     * Reads the fields of the News class in the order they were written.
     *
     * @param in Parcel
     */
    private News(Parcel in) {
        title = in.readString();
    	catid = in.readString();
    	artid = in.readString();
    	shorttitle = in.readString();
    	descr = in.readString();
    	source = in.readString();
    	view = in.readString();
    	link = in.readString();
    	videourl = in.readString();
    	image = in.readString();
    	post_time = in.readString();
    	format_time = in.readString();
    	litpic2 = in.readString();
    	litpic3 = in.readString();
    	html = in.readString();
    	vurl = in.readString();
    	// These two are read with readInt because they were written with writeInt. Reading them
    	// with readString would misalign every field after them.
    	numColor = in.readInt();
    	level = in.readInt();
    	
    	url = in.readString();
    	keywords = in.readString();
    	author = in.readString();
    	hits = in.readString();
    }

    /**
     * The platform calls this to rebuild News objects from a parcel; newArray only allocates an
     * empty array.
     */
    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        public News[] newArray(int size) {
            return new News[size];
        }
    };

    /* END PARCELABLE IMPLEMENTATION */
    /************************************************************************/
}
