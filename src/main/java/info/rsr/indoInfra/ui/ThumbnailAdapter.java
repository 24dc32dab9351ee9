/*
 * Fills list rows with a project's name and plot counts, and wires four controls in each row: a
 * web map activity, a location image dialog, a paper-cuttings pager dialog and a PDF brochure
 * dialog. Images load through Glide, whose listener hides each dialog's loader once the image
 * arrives. The brochure dialog reads a PDF cached on external storage if one exists, and otherwise
 * hands the URL, the view and the progress indicator to PdfDownloader. Because pdfView, pageLabel,
 * title and paperCuttings are adapter fields replaced whenever a dialog opens, the page-change
 * callback and the pager always act on the most recently opened dialog.
 */
package info.rsr.indoInfra.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.shockwave.pdfium.PdfDocument;

import info.rsr.indoInfra.R;
import info.rsr.indoInfra.activity.WebViewActivity;
import info.rsr.indoInfra.model.Project;
import info.rsr.indoInfra.other.DialogHelper;
import info.rsr.indoInfra.other.PdfDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds Project rows and also overrides the brochure view's loadComplete and onPageChanged callbacks
 * further down.
 */
public class ThumbnailAdapter extends BaseAdapter implements
		OnLoadCompleteListener, OnPageChangeListener {
	Context context;
	List<Project> projects;
	/**
	 * Overwritten on every bind, so by the time a click arrives it holds whichever row was bound
	 * last; the click listeners read projects.get(position) instead.
	 */
	Project currentProject;
	PDFView pdfView;
	String title;
	TextView pageLabel;
	/**
	 * Holds the zero-based page last reported by onPageChanged.
	 */
	Integer currentPage = 0;
	List<String> images = new ArrayList<String>();
	/**
	 * Replaced by the clicked project's list just before the pager dialog opens; the pager reads
	 * its count and items from this field.
	 */
	List<String> paperCuttings = new ArrayList<String>();
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF startPoint = new PointF();
	PointF endPoint = new PointF();
	float zoom = 1f;
	int pageIndex = 0;

	public ThumbnailAdapter(Context context, List<Project> projects) {
		this.context = context;
		this.projects = projects;

	}

	@Override
	public int getCount() {
		return projects.size();
	}

	@Override
	public Object getItem(int position) {
		return projects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Unlike NotificationAdapter there is no holder, so every bind looks the child views up
		// again with findViewById.
		if (convertView == null) {

			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.thumbnail_row, parent,
					false);

		}

		currentProject = projects.get(position);

		TextView project_name = (TextView) convertView
				.findViewById(R.id.project_name);
		TextView total_plots = (TextView) convertView
				.findViewById(R.id.total_plots);
		// The allotted count shows in the view with the plots_allowed id.
		TextView plots_allotted = (TextView) convertView
				.findViewById(R.id.plots_allowed);

		TextView plots_available = (TextView) convertView
				.findViewById(R.id.plots_available);

		ImageView locationImage = (ImageView) convertView
				.findViewById(R.id.image_pdf);
		Button mapButton = (Button) convertView
				.findViewById(R.id.image_goto_gotoMap);

		Button brochureButton = (Button) convertView
				.findViewById(R.id.image_projectImages);
		ImageView paperCuttingsByLocation = (ImageView) convertView
				.findViewById(R.id.image_papercuts);

		project_name.setText(currentProject.getName().toString());
		// A total of 12 shows as "Total Plots:12", with no space.
		total_plots
				.setText(Html.fromHtml("<font color='#C79147'>Total Plots:</font>"
						+ currentProject.getTotal()));
		plots_allotted
				.setText(Html
						.fromHtml("<font color='#C79147'>Plots Alloted:</font>"
						+ currentProject.getAllotted()));
		plots_available
				.setText(Html
						.fromHtml("<font color='#C79147'>Plots Available:</font>"
						+ currentProject.getAvailable()));

		// Listeners are set again on every bind so that a recycled row acts on its new position;
		// position is final so the anonymous classes can capture it.
		mapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, WebViewActivity.class);
				Bundle bundle = new Bundle();
				// WebViewActivity receives the project's mobile view URL under the key "frame_id".
				bundle.putString("frame_id", projects.get(position)
						.getMobileViewUrl());

				i.putExtras(bundle);
				context.startActivity(i);
			}
		});

		locationImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// This image opens the location URL as an image, while the brochure button opens
				// the layout URL as a PDF.
				showImageDialog(projects.get(position).getLocationUrl(),
						projects.get(position).getName());
			}
		});

		brochureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("URL==>", projects.get(position).getLayoutUrl());
				showBrochureDialog(projects.get(position).getLayoutUrl(),
						projects.get(position).getName());
			}
		});

		paperCuttingsByLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				try {
					// The pager opens only for a non-null, non-empty list; a null or empty list,
					// or any exception while reading it, shows the same message instead.
					if (projects.get(position).getPaperCuts() != null
							&& projects.get(position).getPaperCuts().size() > 0) {
						paperCuttings = projects.get(position).getPaperCuts();
						showPaperCuttingDialog(paperCuttings, projects.get(
								position).getName());
					} else {
						DialogHelper.showMessage(context,
								"There Are No Paper Cuttings At This Time!");
					}
				} catch (Exception e) {
					DialogHelper.showMessage(context,
							"There Are No Paper Cuttings At This Time!");
				}
			}
		});
		return convertView;
	}

	/**
	 * Shows the given image URL full size in a dialog titled with the project name, with a loader
	 * overlay until Glide delivers the image.
	 */
	private void showImageDialog(String image_url, String name) {
		// First creating a view to be used as dialog content
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated without a parent because the dialog attaches it later.
		View dialogView = inflater.inflate(
				R.layout.location_map_imageview, null, false);
		final ImageView imageView = (ImageView) dialogView
				.findViewById(R.id.imageView);
		TextView textView = (TextView) dialogView
				.findViewById(R.id.proj_img_name);
		textView.setText(name);
		final RelativeLayout loader = (RelativeLayout) dialogView
				.findViewById(R.id.initial_loader);

		// onException sets the launcher icon and leaves the loader visible. onResourceReady hides
		// the loader.
		Glide.with(context)
				.load(image_url)
				.listener(new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String model,
							Target<GlideDrawable> target,
							boolean isFirstResource) {
						// Returning false leaves Glide's own failure handling in place after the
						// icon is set.
						imageView.setImageResource(R.drawable.ic_launcher_new);
						return false;
					};

					@Override
					public boolean onResourceReady(GlideDrawable resource, String model,
							Target<GlideDrawable> target,
							boolean isFromMemoryCache, boolean isFirstResource) {
						loader.setVisibility(View.GONE);
						return false;
					}
				}).crossFade().thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
		// AlertDialog
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setView(dialogView);

		AlertDialog alert = alertDialog.create();
		// A tap outside the dialog dismisses it.
		alert.setCanceledOnTouchOutside(true);

		alert.show();
	}

	/**
	 * Builds a swipeable dialog of paper-cutting images with previous, next and close controls.
	 * The parameter shadows the field, but the caller assigns the field from the same list first,
	 * so both refer to one list.
	 */
	private void showPaperCuttingDialog(final List<String> paperCuttings,
			String name) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.match_set_order_player_details_popup,null,false);
		
		final ViewPager pager = (ViewPager) dialogView.findViewById(R.id.banner_pager);
		TextView proj_img_name = (TextView)dialogView.findViewById(R.id.proj_img_name);
		ImageView cancelButton = (ImageView)dialogView.findViewById(R.id.cancelButton);
		proj_img_name.setText(name);
		
		// the pages come from the adapter's current paper cuttings field
		pager.setAdapter(new PagerAdapter() {
			
			@Override
			public int getCount() {
				return ThumbnailAdapter.this.paperCuttings.size();
			}
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so an identity check is
				// enough.
				return object==view;
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final String  image_url = ThumbnailAdapter.this.paperCuttings.get(position); 
				ViewGroup view = (ViewGroup) inflater.inflate(
						R.layout.image_pager_item, container, false);
				final ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
				 
				final RelativeLayout loader = (RelativeLayout)view.findViewById(R.id.initial_loader); 
					Glide.with(context)
					.load(image_url)
					.listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String model,
								Target<GlideDrawable> target,
								boolean isFirstResource) {
							 
							// On failure the loader stays on screen, so that page never shows an
							// image.
							loader.setVisibility(View.VISIBLE);
							return false;
						};

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model,
								Target<GlideDrawable> target,
								boolean isFromMemoryCache, boolean isFirstResource) {
							loader.setVisibility(View.GONE);
							return false;
						}
					}).crossFade().thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
				// The page must be added to the container here; destroyItem removes the same view
				// when the pager drops it.
				container.addView(view);
				return view;
			}
			
			 
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	  
		pager.setCurrentItem(ThumbnailAdapter.this.paperCuttings.indexOf(paperCuttings));
		dialogView.findViewById(R.id.previous_banner)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// ViewPager clamps the requested index, so Previous on the first page and
						// Next on the last page leave the pager where it is.
						pager.setCurrentItem(pager.getCurrentItem() - 1);

					}
				});
		dialogView.findViewById(R.id.next_banner)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pager.setCurrentItem(pager.getCurrentItem() + 1);
					}
				});
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setView(dialogView);

		final AlertDialog alert = alertDialog.create();
		alert.setCanceledOnTouchOutside(true);

		alert.show();
		
		
		// The listener can be set after show because it only needs the already created alert.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
	}

	/**
	 * Opens the project's brochure PDF in a dialog, loading it from local storage when it has been
	 * saved before and downloading it otherwise.
	 */
	private void showBrochureDialog(String pdf_url, String name) {
		// First creating a view to be used as dialog content
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(
				R.layout.location_image, null, false);
		// pdfView is a field, replaced by each brochure dialog. The loadComplete and onPageChanged
		// callbacks act on the latest one.
		pdfView = (PDFView) dialogView
				.findViewById(R.id.pdfView);
		final View progress = dialogView
				.findViewById(R.id.initial_loader_progress);

		pdfView.setBackgroundColor(Color.LTGRAY);
		try {
			// For a project named "Green Park" the path ends in "/download/pdf_fileGreen
			// Park.pdf"; the downloader gets the same relative path, so a later open finds the
			// saved file.
			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/download/"
					+ "pdf_file"
					+ name
					+ ".pdf");
			if (file.exists()) {
				Log.v("FILE==>exist", "" + file);
				// The page-change callback goes to this adapter, but the load callback is the
				// anonymous listener below, so the adapter's own loadComplete is not registered by
				// this call.
				pdfView.fromFile(file).pages(0, 2, 1, 3, 3, 3)
						.enableSwipe(true)
						.swipeHorizontal(true)
						.enableDoubletap(true)
						.defaultPage(0)
						.enableAnnotationRendering(true)
						.password(null)
						.scrollHandle(null)
						.onPageChange(ThumbnailAdapter.this)
						.onLoad(new OnLoadCompleteListener() {

							@Override
							public void loadComplete(int nbPages) {
								// Zoom is limited to between 1x and 10x with 5x as the middle
								// step, and the document opens at 2x.
								pdfView.setMinZoom(1.0f);
								pdfView.setMidZoom(5.0f);
								pdfView.setMaxZoom(10.0f);
								pdfView.zoomTo(2.0f);
								pdfView.scrollTo(100, 0);
								pdfView.moveTo(0.0f, 0.0f);
							}
						}).load();
			} else {
				Log.v("FILE==>notexist", "" + file);
				// PdfDownloader is given the same pdfView and progress view this dialog shows.
				PdfDownloader downloader = new PdfDownloader(context, pdf_url,
						"/download/" + "pdf_file" + name + ".pdf", pdfView,
						progress);
				downloader.start();
			}
		} catch (Exception e) {
			// The dialog is still built and shown after this message, just without a loaded
			// document.
			DialogHelper.showMessage(context, "Brochure Not Open in Your Mobile!");
		}

		// The label shows the project name until onPageChanged replaces it.
		pageLabel = (TextView) dialogView
				.findViewById(R.id.proj_img_name);
		pageLabel.setText(name);
		// Kept for onPageChanged, which prefixes the page count with it.
		title = name;
		// AlertDialog
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setView(dialogView);

		AlertDialog alert = alertDialog.create();
		alert.setCanceledOnTouchOutside(true);

		alert.show();
	}

	@Override
	public void loadComplete(int pages) {
		pdfView.getDocumentMeta();
		// Logs the whole table of contents, starting with the one-dash prefix for top-level
		// entries.
		showBookmarks(pdfView.getTableOfContents(), "-");
	}

	@Override
	public void onPageChanged(int page, int pageCount) {

		currentPage = page;
		// Pages arrive zero-based, so for title "Green Park", page 0 and 12 pages the label reads
		// "Green Park 1 / 12".
		setPageLabel(String.format("%s %s / %s", title, page + 1, pageCount));
	}

	private void setPageLabel(String text) {
		pageLabel.setText(text);
	}

	/**
	 * Walks the bookmark tree depth first and logs each title with its page index; each nesting
	 * level adds one dash, so top entries get "-" and their children get "--".
	 */
	public void showBookmarks(List<PdfDocument.Bookmark> bookMark, String tab) {
		for (PdfDocument.Bookmark bookmark : bookMark) {
			Log.e("fuck", String.format("%s %s, p %d", tab, bookmark.getTitle(),
					bookmark.getPageIdx()));
			if (bookmark.hasChildren()) {
				showBookmarks(bookmark.getChildren(), tab + "-");
			}
		}
	}

}
