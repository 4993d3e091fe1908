/*
 * Models a paged JSON response: an error message, next and previous page tokens, page counts, and
 * a list of items, each with a video id and a snippet holding a title and a medium thumbnail url.
 * @SerializedName ties each field to its JSON key for Gson. Every getter goes through
 * Format.checkNull, so a null object comes back as a new empty instance and a null or "null"
 * string as "". Callers can therefore chain getters down to the thumbnail url without null checks;
 * indexing into the item list still needs a size check.
 */
package com.obnotec.tuv300.structure;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class YoutubeStructure {
    @SerializedName("error")
    public YError error = new YError();
    @SerializedName("nextPageToken")
    public String nextPageToken;
    @SerializedName("prevPageToken")
    public String prevPageToken;
    @SerializedName("pageInfo")
    public PageInfo pageInfo = new PageInfo();
    /**
     * The JSON key "items" fills itemsList; the field can be renamed freely as long as the
     * annotation value stays "items".
     */
    @SerializedName("items")
    public ArrayList<Items> itemsList = new ArrayList<>();

    public YoutubeStructure() {
    }

    /**
     * If error is null the fallback YError is new on each call and never stored, so calling
     * setMessage on the result changes nothing in this structure; use setError to attach one.
     */
    public YError getError() {
        return Format.checkNull(error, new YError());
    }

    public void setError(YError error) {
        this.error = error;
    }

    /**
     * An absent token, or one sent as the text "null", reads as "", so callers test for an empty
     * string rather than for null.
     */
    public String getNextPageToken() {
        return Format.checkNull(nextPageToken);
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public String getPrevPageToken() {
        return Format.checkNull(prevPageToken);
    }

    public void setPrevPageToken(String prevPageToken) {
        this.prevPageToken = prevPageToken;
    }

    public PageInfo getPageInfo() {
        return Format.checkNull(pageInfo, new PageInfo());
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * When itemsList is null the returned empty list is not stored, so items added to it are lost;
     * set a list with setItemsList first.
     */
    public ArrayList<Items> getItemsList() {
        return Format.checkNull(itemsList, new ArrayList<Items>());
    }

    public void setItemsList(ArrayList<Items> itemsList) {
        this.itemsList = itemsList;
    }


    public class YError {
        @SerializedName("message")
        public String message;

        public YError() {
        }

        public String getMessage() {
            return Format.checkNull(message);
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Both counts are kept as strings, so callers parse them themselves; an absent count reads as
     * "" and must be handled before parsing.
     */
    public class PageInfo {
        @SerializedName("totalResults")
        public String totalResults;
        @SerializedName("resultsPerPage")
        public String resultsPerPage;

        public PageInfo() {
        }

        public String getTotalResults() {
            return Format.checkNull(totalResults);
        }

        public void setTotalResults(String totalResults) {
            this.totalResults = totalResults;
        }

        public String getResultsPerPage() {
            return Format.checkNull(resultsPerPage);
        }

        public void setResultsPerPage(String resultsPerPage) {
            this.resultsPerPage = resultsPerPage;
        }
    }

    /**
     * Items and its nested classes are non-static inner classes, so each instance needs an
     * enclosing instance; outside the outer class, create one as structure.new Items().
     */
    public class Items {
        @SerializedName("id")
        public Id id = new Id();
        @SerializedName("snippet")
        public Snippet snippet = new Snippet();

        public Items() {
        }

        public Id getId() {
            return Format.checkNull(id, new Id());
        }

        public void setId(Id id) {
            this.id = id;
        }

        public Snippet getSnippet() {
            return Format.checkNull(snippet, new Snippet());
        }

        public void setSnippet(Snippet snippet) {
            this.snippet = snippet;
        }

        /**
         * Only the title and the "medium" thumbnail size are mapped; other snippet keys and
         * thumbnail sizes are not kept.
         */
        public class Snippet {
            @SerializedName("title")
            public String title;
            @SerializedName("thumbnails")
            public Thumbnails thumbnails = new Thumbnails();

            public Snippet() {
            }

            public Thumbnails getThumbnails() {
                return Format.checkNull(thumbnails, new Thumbnails());
            }

            public void setThumbnails(Thumbnails thumbnails) {
                this.thumbnails = thumbnails;
            }

            public String getTitle() {
                return Format.checkNull(title);
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public class Thumbnails {
                @SerializedName("medium")
                public Medium medium = new Medium();

                public Thumbnails() {
                }

                public Medium getMedium() {
                    return Format.checkNull(medium, new Medium());
                }

                public void setMedium(Medium medium) {
                    this.medium = medium;
                }

                public class Medium {
                    @SerializedName("url")
                    public String url;

                    public Medium() {
                    }

                    public String getUrl() {
                        return Format.checkNull(url);
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }
                }
            }
        }

        public class Id {
            @SerializedName("videoId")
            public String videoId;

            public Id() {
            }

            public String getVideoId() {
                return Format.checkNull(videoId);
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }
        }

    }

}
