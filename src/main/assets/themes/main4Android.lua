-- 页面脚本：Java 调用 html4Android(obj)，obj:getJson() 返回页面数据（json 文本）：
--   _json  词条或页面的数据，_meta 词库信息，_other 页面设置（html 为模板名，resource 为资源地址）
-- 模板由 nativeLoadFile(name) 读入全局变量 _html_data（themes/<name>.chtml），其中 @name 形式的占位符被替换。

local json = {}

local escapes = { ['"'] = '"', ['\\'] = '\\', ['/'] = '/', b = '\b', f = '\f', n = '\n', r = '\r', t = '\t' }

local function utf8char(c)
  if c < 0x80 then
    return string.char(c)
  elseif c < 0x800 then
    return string.char(0xC0 + math.floor(c / 0x40), 0x80 + c % 0x40)
  elseif c < 0x10000 then
    return string.char(0xE0 + math.floor(c / 0x1000), 0x80 + math.floor(c / 0x40) % 0x40, 0x80 + c % 0x40)
  end
  return string.char(0xF0 + math.floor(c / 0x40000), 0x80 + math.floor(c / 0x1000) % 0x40,
    0x80 + math.floor(c / 0x40) % 0x40, 0x80 + c % 0x40)
end

local function skip(s, i)
  local _, e = string.find(s, "^[ \n\r\t]*", i)
  return e + 1
end

local decodeValue

local function decodeString(s, i)
  local parts = {}
  local j = i + 1
  while true do
    local c = string.sub(s, j, j)
    if c == "" then error("unterminated string at " .. i) end
    if c == '"' then
      return table.concat(parts), j + 1
    elseif c == "\\" then
      local e = string.sub(s, j + 1, j + 1)
      if e == "u" then
        local code = tonumber(string.sub(s, j + 2, j + 5), 16)
        j = j + 6
        if code >= 0xD800 and code < 0xDC00 and string.sub(s, j, j + 1) == "\\u" then
          local low = tonumber(string.sub(s, j + 2, j + 5), 16)
          code = 0x10000 + (code - 0xD800) * 0x400 + (low - 0xDC00)
          j = j + 6
        end
        parts[#parts + 1] = utf8char(code)
      else
        parts[#parts + 1] = escapes[e] or e
        j = j + 2
      end
    else
      local k = string.find(s, '["\\]', j) or (#s + 1)
      parts[#parts + 1] = string.sub(s, j, k - 1)
      j = k
    end
  end
end

decodeValue = function(s, i)
  i = skip(s, i)
  local c = string.sub(s, i, i)
  if c == "{" then
    local obj = {}
    i = skip(s, i + 1)
    if string.sub(s, i, i) == "}" then return obj, i + 1 end
    while true do
      local key
      key, i = decodeString(s, skip(s, i))
      i = skip(s, i)
      if string.sub(s, i, i) ~= ":" then error("expected ':' at " .. i) end
      obj[key], i = decodeValue(s, i + 1)
      i = skip(s, i)
      c = string.sub(s, i, i)
      if c == "}" then return obj, i + 1 end
      if c ~= "," then error("expected ',' at " .. i) end
      i = i + 1
    end
  elseif c == "[" then
    local arr = {}
    i = skip(s, i + 1)
    if string.sub(s, i, i) == "]" then return arr, i + 1 end
    while true do
      arr[#arr + 1], i = decodeValue(s, i)
      i = skip(s, i)
      c = string.sub(s, i, i)
      if c == "]" then return arr, i + 1 end
      if c ~= "," then error("expected ',' at " .. i) end
      i = i + 1
    end
  elseif c == '"' then
    return decodeString(s, i)
  elseif string.sub(s, i, i + 3) == "true" then
    return true, i + 4
  elseif string.sub(s, i, i + 4) == "false" then
    return false, i + 5
  elseif string.sub(s, i, i + 3) == "null" then
    return nil, i + 4
  end
  local num = string.match(s, "^-?%d+%.?%d*[eE]?[-+]?%d*", i)
  if not num or num == "" then error("unexpected '" .. c .. "' at " .. i) end
  return tonumber(num), i + #num
end

function json.decode(s)
  local value = decodeValue(s, 1)
  return value
end

-- html

local function esc(s)
  if s == nil then return "" end
  s = tostring(s)
  s = string.gsub(s, "&", "&amp;")
  s = string.gsub(s, "<", "&lt;")
  s = string.gsub(s, ">", "&gt;")
  s = string.gsub(s, '"', "&quot;")
  return s
end

-- 把 Lua 值写成 json 文本，供页面中的脚本使用
local function jsString(s)
  s = string.gsub(tostring(s), '[%c"\\]', function(c)
    if c == '"' then return '\\"' end
    if c == "\\" then return "\\\\" end
    if c == "\n" then return "\\n" end
    return string.format("\\u%04x", string.byte(c))
  end)
  return '"' .. s .. '"'
end

local function jsObject(t)
  local parts = {}
  for k, v in pairs(t) do
    if v ~= nil and v ~= "" then
      parts[#parts + 1] = jsString(k) .. ":" .. jsString(v)
    end
  end
  return "{" .. table.concat(parts, ",") .. "}"
end

local function attrJs(t)
  return esc(jsObject(t))
end

local function list(t)
  if type(t) == "table" then return t end
  if t == nil or t == "" then return {} end
  return { t }
end

local function renderPron(p, key)
  local sound = { key = key, scode = p.scode, lang = p.lang, v = p.v, aw = p.aw, symbol = p.symbol }
  local out = {}
  if p.symbol and p.symbol ~= "" then
    out[#out + 1] = '<span class="symbol">/' .. esc(p.symbol) .. '/</span>'
  end
  out[#out + 1] = '<a class="sound" href="javascript:void(0)" onclick="playSound(' .. attrJs(sound) .. ')">&#9836;</a>'
  return '<span class="pron">' .. table.concat(out) .. '</span>'
end

local function renderMeans(body)
  local out = {}
  local means = list(body.means)
  if #means == 0 then
    local han = list(body.han)
    for _, h in ipairs(han) do
      out[#out + 1] = '<li class="mean"><span class="def">' .. esc(h) .. '</span></li>'
    end
  end
  for _, m in ipairs(means) do
    local item = { '<li class="mean">' }
    if m.pos and m.pos ~= "" then item[#item + 1] = '<span class="pos">' .. esc(m.pos) .. '</span> ' end
    item[#item + 1] = '<span class="def">' .. esc(m.def) .. '</span>'
    local sents = list(m.sent)
    if #sents > 0 then
      item[#item + 1] = '<ul class="sents">'
      for _, st in ipairs(sents) do
        item[#item + 1] = '<li class="sent"><p class="fa">' .. esc(st.fa) .. '</p><p class="han">' .. esc(st.han) .. '</p></li>'
      end
      item[#item + 1] = '</ul>'
    end
    item[#item + 1] = '</li>'
    out[#out + 1] = table.concat(item)
  end
  return '<ol class="means">' .. table.concat(out) .. '</ol>'
end

local function renderStroke(stroke)
  if type(stroke) ~= "table" or (stroke.sorder or "") == "" then return "" end
  local data = { word = stroke.word, sorder = stroke.sorder, pinyins = stroke.pinyins, cvec = stroke.cvec }
  return '<div class="stroke"><a href="javascript:void(0)" onclick="playStroke(' .. attrJs(data) .. ')">'
    .. esc(stroke.word) .. '</a> <span class="sorder">' .. esc(stroke.sorder) .. '</span></div>'
end

-- 词条页
local function renderWord(data)
  local main = data._json or {}
  local detail = main.json or main
  local body = detail.body or {}
  local other = data._other or {}
  local key = main.key or detail.key or ""
  local uwid = main.uwid or detail.uwid or ""
  local word = detail.word or key
  local out = {}
  out[#out + 1] = '<div class="head"><h1 class="word">' .. esc(word) .. '</h1>'
  for _, p in ipairs(list(detail.pron)) do
    out[#out + 1] = renderPron(p, key)
  end
  if uwid ~= "" then
    local inScb = other.is_in_scb == "1"
    out[#out + 1] = '<a id="scb" class="scb' .. (inScb and ' on' or '') .. '" href="javascript:void(0)" onclick="addScb('
      .. attrJs({ uwid = uwid }) .. ')">' .. (inScb and '&#9733;' or '&#9734;') .. '</a>'
  end
  out[#out + 1] = '</div>'
  if detail.def and detail.def ~= "" and list(body.means)[1] == nil and list(body.han)[1] == nil then
    out[#out + 1] = '<p class="def">' .. esc(detail.def) .. '</p>'
  end
  out[#out + 1] = renderMeans(body)
  out[#out + 1] = renderStroke(main.stroke)
  local nav = {}
  if detail.prevWord then
    nav[#nav + 1] = '<a class="prev" href="javascript:void(0)" onclick="searchText(' .. attrJs({ text = detail.prevWord }) .. ')">&lsaquo; ' .. esc(detail.prevWord) .. '</a>'
  end
  if detail.nextWord then
    nav[#nav + 1] = '<a class="next" href="javascript:void(0)" onclick="searchText(' .. attrJs({ text = detail.nextWord }) .. ')">' .. esc(detail.nextWord) .. ' &rsaquo;</a>'
  end
  if #nav > 0 then out[#out + 1] = '<div class="nav">' .. table.concat(nav) .. '</div>' end
  return table.concat(out), word
end

-- 复习卡片：正面只有词头和读音，背面与详情为完整词条
local function renderReview(data, page)
  local main = data._json or {}
  local detail = main.json or main
  local key = main.key or detail.key or ""
  local word = detail.word or key
  if page == "review_fore" then
    local out = { '<div class="head"><h1 class="word">' .. esc(word) .. '</h1>' }
    for _, p in ipairs(list(detail.pron)) do out[#out + 1] = renderPron(p, key) end
    out[#out + 1] = '</div>'
    return table.concat(out), word
  end
  return renderWord(data)
end

local function renderStrokePage(data)
  local main = data._json or {}
  return renderStroke(main.stroke), (main.stroke or {}).word
end

-- 题目页（做题 detail_other、订正 answer_status、错题集 wrong_topic）：subJsonData 中每题的
-- data 为题目正文 {stem, options}，选项依次为 A、B、C……；交卷时按 "<paperID>_<uwid>" 交回所选答案
local letters = { "A", "B", "C", "D", "E", "F" }

local paperScript = [[
<script>
function paperAnswers() {
  var answers = {};
  var inputs = document.querySelectorAll('.question input');
  for (var i = 0; i < inputs.length; i++) {
    if (inputs[i].checked) { answers[inputs[i].name] = (answers[inputs[i].name] || '') + inputs[i].value; }
  }
  return answers;
}
function handInPaper() {
  callNative('receivePaper', { paperID: wordJson._json.paperID, paperAnswer: JSON.stringify(paperAnswers()) });
}
function checkAnswerCard() {
  var card = document.getElementById('card');
  card.style.display = card.style.display == 'none' ? 'block' : 'none';
}
function openKt(uwid) { callNative('requestKtData', { ktID: uwid, successCallback: 'showKt' }); }
function showKt(dso) {
  var el = document.getElementById('kt_' + dso.ktID);
  if (el) { el.className = 'question open'; el.scrollIntoView(); }
}
</script>
]]

local function renderPaper(data, page)
  local main = data._json or {}
  local paperID = main.paperID or ""
  local out = {}
  local card = {}
  local first = ""
  for i, item in ipairs(list(main.subJsonData)) do
    local body = type(item.data) == "table" and item.data or {}
    local name = paperID .. "_" .. (item.uwid or "")
    local q = { '<div class="question" id="kt_' .. esc(item.uwid) .. '"' }
    if page == "wrong_topic" then q[#q + 1] = ' onclick="openKt(' .. esc(jsString(item.uwid or "")) .. ')"' end
    q[#q + 1] = '>'

    q[#q + 1] = '<h2 class="title">' .. esc(item.title) .. '</h2>'
    if item.subTitle and item.subTitle ~= "" then q[#q + 1] = '<p class="subtitle">' .. esc(item.subTitle) .. '</p>' end
    q[#q + 1] = '<p class="stem">' .. esc(body.stem) .. '</p><ul class="options">'
    for j, option in ipairs(list(body.options)) do
      local letter = letters[j] or tostring(j)
      local chosen = item.userAnswer and item.userAnswer ~= "" and string.find(item.userAnswer, letter, 1, true)
      q[#q + 1] = '<li><label><input type="radio" name="' .. esc(name) .. '" value="' .. letter .. '"'
        .. (chosen and ' checked' or '') .. '> ' .. letter .. '. ' .. esc(option) .. '</label></li>'
    end
    q[#q + 1] = '</ul>'
    if page ~= "detail_other" and item.userAnswer and item.userAnswer ~= "" then
      q[#q + 1] = '<p class="user_answer">你的答案：' .. esc(item.userAnswer) .. '</p>'
    end
    q[#q + 1] = '</div>'
    out[#out + 1] = table.concat(q)
    card[#card + 1] = '<a href="#kt_' .. esc(item.uwid) .. '">' .. i .. '</a>'
    if first == "" then first = item.title or "" end
  end
  return '<div id="card" style="display:none">' .. table.concat(card) .. '</div>' .. table.concat(out) .. paperScript, first
end

-- 课程页 lesson_<segment><level>.html：单课（lesson：describe 与 words）或课程列表（lessons）
local function renderLesson(data)
  local main = data._json or {}
  local out = {}
  local title = ""
  local lesson = main.lesson
  if lesson then
    title = (lesson.describe or {}).name or lesson.lesson_key or ""
    out[#out + 1] = '<h1 class="lesson">' .. esc(title) .. '</h1><ul class="words">'
    for _, w in ipairs(list(lesson.words)) do
      local detail = w.json or w
      out[#out + 1] = '<li class="word" onclick="callNative(\'openLessonWordDetailInLesson\', ' .. attrJs({ uwid = w.uwid or detail.uwid, lesson_key = lesson.lesson_key })
        .. ')"><span class="key">' .. esc(detail.word or w.key) .. '</span> <span class="def">' .. esc(detail.def) .. '</span></li>'
    end
    out[#out + 1] = '</ul>'
  end
  for _, l in ipairs(list(main.lessons)) do
    out[#out + 1] = '<p class="lesson" onclick="callNative(\'openLesson\', ' .. attrJs({ lesson_key = l.lesson_key }) .. ')">'
      .. esc((l.describe or {}).name or l.lesson_key) .. '</p>'
  end
  return table.concat(out), title
end

-- 单元词语列表（lesson_list）：sense 中每项为一个词（lessonTitle 词、lessonSubTitle 释义），点击打开该词
local function renderLessonList(data)
  local main = data._json or {}
  local out = { '<ul class="words">' }
  for _, s in ipairs(list(main.sense)) do
    out[#out + 1] = '<li class="word" onclick="callNative(\'openLessonWordDetail\', ' .. attrJs({ uwid = s.uwid }) .. ')"><span class="key">'
      .. esc(s.lessonTitle) .. '</span> <span class="def">' .. esc(s.lessonSubTitle) .. '</span></li>'
  end
  out[#out + 1] = '</ul>'
  return table.concat(out), ""
end

-- 发音学习页（题型 5）：音素表来自资源 pron_train，点击进入该音素的发音训练页
local function renderPronTrain()
  _resource_data = nil
  nativeLoadResource("pron_train")
  local ok, res = pcall(json.decode, _resource_data or "")
  local out = { '<ul class="pron_list">' }
  for _, p in ipairs(ok and type(res) == "table" and list(res.list) or {}) do
    out[#out + 1] = '<li class="phoneme" onclick="callNative(\'jumpTrain\', ' .. attrJs({ uwid = p.key }) .. ')"><span class="key">'
      .. esc(p.key) .. ' / ' .. esc(p.name) .. '</span> <span class="sample">' .. esc(p.sample) .. '</span></li>'
  end
  out[#out + 1] = '</ul>'
  return table.concat(out), "发音学习"
end

local renderers = {
  word = renderWord,
  detail_zh = renderWord,
  detail_other = renderWord,
  phrase = renderWord,
  stroke = renderStrokePage,
  review_fore = renderReview,
  review_back = renderReview,
  review_detail = renderReview,
  answer_status = renderPaper,
  lesson_list = renderLessonList,
  wrong_topic = renderPaper,
  pron_train = renderPronTrain,
}

local function templateName(page)
  if string.find(page, "%.") then return page end
  return page .. ".chtml"
end

function html4Android(obj)
  local text = obj:getJson()
  local data = json.decode(text)
  local other = data._other or {}
  local main = data._json or {}
  local page = other.html or (main.html_template and main.child == nil and "pron_train") or "word"
  -- nativeLoadFile 把模板放在全局变量 _html_data 中，出错时返回出错信息
  _html_data = nil
  nativeLoadFile(templateName(page))
  local tpl = _html_data
  if tpl == nil or tpl == "" then
    println("template not found: " .. page)
    return ""
  end
  local render = renderers[page]
  if main.ktUwidsList then
    render = renderPaper
  elseif render == nil and string.find(page, "^lesson_") then
    render = renderLesson
  end
  local content, title = "", ""
  if render then
    content, title = render(data, page)
  end
  local vars = {
    resource = other.resource or "",
    textSize = other.textSize or (data.textSize) or "",
    title = esc(title),
    content = content or "",
    word_json = text,
  }
  local html = string.gsub(tpl, "@([%a_]+)", function(name)
    return vars[name]
  end)
  return html
end
